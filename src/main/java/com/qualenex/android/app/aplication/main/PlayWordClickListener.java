package com.qualenex.android.app.aplication.main;

import android.view.View;

import com.qualenex.android.app.utils.playback.PlayerListener;
import com.qualenex.android.app.utils.playback.PronunciationPlayer;

/**
 * Plays the shown pronunciation, as a result row's play button does, with the screen's progress
 * bar.
 */
class PlayWordClickListener implements View.OnClickListener, PlayerListener {
    final WordDetailActivity activity;

    PlayWordClickListener(WordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap creates its own player for the pronunciation and starts it with playNext.
        PronunciationPlayer player = PronunciationPlayer.create(activity, activity.pronunciation, this);
        player.playNext();
    }

    @Override
    public void onError() {
        activity.hideProgress();
    }

    @Override
    public void onItemDownloaded(int which) {
        activity.hideProgress();
        activity.progressView.start();
    }

    /**
     * No per-item work; prompts wait for onAllFinished.
     */
    @Override
    public void onItemFinished(int which) {
    }

    /**
     * Progress shows only when online, while the item downloads; onItemDownloaded hides it and
     * starts progressView.
     */
    @Override
    public void onItemStarted(int which) {
        if (activity.checkInternetConnection()) {
            activity.showProgress();
        }
    }

    @Override
    public void onAllFinished() {
        // Prompts come once after the whole pronunciation has played, not after each item.
        activity.promptRateApp();
        activity.promptPurchasePremium();
    }
}
