/*
 * Relays playback events for one tapped row to the progress UI of the hosting MainActivity. It
 * reaches that activity through the play listener, its adapter and its fragment. The spinner is
 * shown while an item is being fetched. Once the audio is downloaded the spinner is swapped for
 * the row's own progress bar.
 */
package com.qualenex.android.app.aplication.main;

import com.qualenex.android.app.utils.playback.PlayerListener;

class DownloadListener implements PlayerListener {
    final PlayClickListener playListener;

    DownloadListener(PlayClickListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public void onAllFinished() {
        // Only when the whole playback ends does the activity get the chance to show its rate-app
        // and premium prompts.
        playListener.adapter.fragment.activity.promptRateApp();
        playListener.adapter.fragment.activity.promptPurchasePremium();
    }

    @Override
    public void onItemStarted(int index) {
        playListener.adapter.fragment.activity.showProgress();
    }

    @Override
    public void onError() {
        // Hiding on error stops the spinner started in onItemStarted from staying on screen.
        playListener.adapter.fragment.activity.hideProgress();
    }

    @Override
    public void onItemFinished(int index) {
    }

    @Override
    public void onItemDownloaded(int index) {
        playListener.adapter.fragment.activity.hideProgress();
        // The global spinner is replaced by the row's own progress display once the audio is
        // available.
        playListener.itemView.startProgress();
    }
}
