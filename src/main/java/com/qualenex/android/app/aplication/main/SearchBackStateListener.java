/*
 * Handles back navigation for SearchFragment one level at a time. Results go back to the search
 * form and reload the languages. Pronunciations go back to the results with all playback stopped.
 * From any other tab the activity navigates back.
 */
package com.qualenex.android.app.aplication.main;

import android.view.View;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.playback.PronunciationPlayer;

class SearchBackStateListener implements ReloadListener {
    final SearchFragment fragment;

    SearchBackStateListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void reload() {
        switch (fragment.tab) {
            case RESULT:
                // Dropping the result adapter and content leaves nothing from the last search
                // attached to the list.
                fragment.resultListView.setAdapter(null);
                fragment.contentAdapter = null;
                fragment.forvableContent = null;
                fragment.tab = MainTab.SEARCH;
                fragment.setupViews();
                // Languages are fetched again so the spinner picks up the recent pairs saved by
                // the last search.
                fragment.reloadLanguages();
            break;

            case PRONUNCIATION:
                fragment.pronunciationListView.setAdapter(null);
                fragment.resultAdapter = null;
                fragment.content = null;
                for (PronunciationPlayer p : PronunciationPlayer.getPlayers()) {
                    if (p != null) {
                        p.stop();
                    }
                }
                fragment.playAllView.setVisibility(View.GONE);
                fragment.playAllButton.setImageResource(R.drawable.ic_play_all);
                fragment.tab = MainTab.RESULT;
                fragment.setupViews();
            break;

            default:
                fragment.activity.navigateBack();
            break;
        }
    }
}
