/*
 * Turns playback events into play-all UI changes on the tab. A started item shows the progress
 * indicator and the counter view and turns the button into a stop button. A downloaded item hides
 * the progress indicator and starts the view's progress. Completion or error restores the play
 * icon, hides the view and re-enables play-all. Fragment fields are reached through the owning
 * PlayAllClickListener, and each activity call is guarded against the null left by onDetach.
 */
package com.qualenex.android.app.aplication.main;

import android.view.View;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.playback.PlayerListener;

import java.util.ArrayList;

class PlayAllPlaybackListener implements PlayerListener {

    final PlayAllClickListener parent;
    /**
     * Holds the same Pronunciation items the player received; callback positions index into this
     * list.
     */
    final ArrayList pronunciations;

    PlayAllPlaybackListener(PlayAllClickListener parent, ArrayList items) {
        this.parent = parent;
        this.pronunciations = items;
    }

    @Override
    public void onItemStarted(int position) {
        // Without an activity or a connection, the item gets no UI update. playAllEnabled then
        // stays true and the button keeps its play icon.
        if (parent.fragment.activity == null || !parent.fragment.activity.checkInternetConnection()) {
            return;
        }
        parent.fragment.playAllEnabled = false;
        parent.fragment.activity.showProgress();
        parent.fragment.playAllView.setPronunciation((Pronunciation) pronunciations.get(position));
        parent.fragment.playAllView.setTotal(pronunciations.size());
        // Positions arrive zero-based and are passed on one-based, against the list size as total.
        // For example, position 0 of 5 items passes 1 and 5.
        parent.fragment.playAllView.setCurrent(position + 1);
        parent.fragment.playAllView.setVisibility(View.VISIBLE);
        parent.fragment.playAllButton.setImageResource(R.drawable.ic_play_all_stop);
    }

    @Override
    public void onItemDownloaded(int position) {
        DebugLog.logMessage("---- dismissProgressDialog mPlayerManager MAIN FRAGMENT");
        if (parent.fragment.activity != null) {
            parent.fragment.activity.hideProgress();
        }
        // The view update runs even without an activity; only hideProgress needs it.
        parent.fragment.playAllView.startProgress();
    }

    @Override
    public void onItemFinished(int position) {
    }

    @Override
    public void onAllFinished() {
        // The activity may be gone after detach, so the prompts are shown only if it exists.
        if (parent.fragment.activity != null) {
            parent.fragment.activity.promptRateApp();
            parent.fragment.activity.promptPurchasePremium();
        }
        // These resets mirror onItemStarted, so the next button tap starts playback again.
        parent.fragment.playAllButton.setImageResource(R.drawable.ic_play_all);
        parent.fragment.playAllView.setVisibility(View.GONE);
        parent.fragment.playAllEnabled = true;
    }

    @Override
    public void onError() {
        DebugLog.logMessage("---- onError mPlayerManager MAIN FRAGMENT");
        if (parent.fragment.activity != null) {
            parent.fragment.activity.hideProgress();
        }
        parent.fragment.playAllButton.setImageResource(R.drawable.ic_play_all);
        parent.fragment.playAllView.setVisibility(View.GONE);
        parent.fragment.playAllEnabled = true;
    }

}
