/*
 * Steps back one level inside AddedWordsFragment. From the tutorial or result tab it leaves
 * through the activity. From the pronunciation tab it clears the pronunciation list, stops
 * playback and returns to the result tab. Any other tab is ignored.
 */
package com.qualenex.android.app.aplication.main;

import android.view.View;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.playback.PronunciationPlayer;

class AddedWordsBackListener implements RefreshListener {

    final AddedWordsFragment fragment;

    AddedWordsBackListener(AddedWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        switch (fragment.tab) {
            case TUTORIAL:
                fragment.activity.navigateBack();
                break;

            case RESULT:
                fragment.activity.navigateBack();
                break;

            case PRONUNCIATION:
                // The list adapter and loaded content are dropped before the tab changes, so
                // nothing from the pronunciation view stays attached.
                fragment.pronunciationListView.setAdapter(null);
                fragment.resultAdapter = null;
                fragment.content = null;
                // Stops every registered player and skips null slots, so no audio keeps playing
                // after the list is cleared.
                for (PronunciationPlayer p : PronunciationPlayer.getPlayers()) {
                    if (p != null) {
                        p.stop();
                    }
                }
                fragment.playAllView.setVisibility(View.GONE);
                fragment.playAllButton.setImageResource(R.drawable.ic_play_all);
                // The tab changes before setupViews is called, so the redraw is for the result
                // tab.
                fragment.tab = MainTab.RESULT;
                fragment.setupViews();
            break;
            default:
                break;
        }
    }

}
