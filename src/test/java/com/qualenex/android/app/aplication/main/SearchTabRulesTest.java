/*
 * Checks the edge rules under the search tab's jobs, using the same base case. It covers the
 * tutorial overlay's remembered dismissal, a search whose server cannot be reached, and how play
 * all ends when it is stopped or when its fragment is removed. One test swaps the server address
 * and restores it in a finally block, because the tests share one running server.
 */
package com.qualenex.android.app.aplication.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.qualenex.android.app.DeviceSoundPool;
import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.playback.PronunciationPlayer;
import com.qualenex.android.app.utils.widget.ResultItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** The rules the search tab's jobs rest on. */
public class SearchTabRulesTest extends SearchTabCase {

    @Test
    public void searchTutorialGoesOnATapAndStaysGone() {
        startApp();
        View tutorial = view(R.id.frag_search_search_tutorial_sandwich);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        tutorial.performClick();
        // A tap hides the overlay. The following startApp shows it stays hidden, so the dismissal
        // outlives the activity.
        assertEquals(View.GONE, tutorial.getVisibility());
        startApp();
        assertEquals(View.GONE, view(R.id.frag_search_search_tutorial_sandwich).getVisibility());
    }

    @Test
    public void searchWithTheServerUnreachableEndsQuietlyOnTheForm() {
        startApp();
        // The search goes to an address this test treats as unreachable.
        ApiUrls.setServerAddress("http://127.0.0.1:1");
        try {
            ((EditText) view(R.id.frag_search_search_edittext)).setText("hotel");
            view(R.id.frag_search_search_button_search).performClick();
            // The latest dialog is the progress dialog. Its closing marks the end of the failed
            // request.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the progress
            settle();
        } finally {
            // Restored even when the block above fails, so later tests still reach the shared
            // server.
            ApiUrls.setServerAddress(server.getAddress());
        }
        assertNull(dialog());
        assertEquals(MainTab.SEARCH, search.tab);
        // A failed search raises no dialog and keeps the form, yet starting it still hid the
        // tutorial overlay.
        assertEquals(View.GONE, view(R.id.frag_search_search_tutorial_sandwich).getVisibility());
    }

    @Test
    public void stoppingPlayAllEndsTheSequenceAfterTheCurrentPronunciation() {
        startApp();
        searchFor("hotel");
        all(search.resultListView, ResultItemView.class).get(1).findViewById(R.id.view_result_linear_word).performClick();
        waitFor(() -> search.tab == MainTab.PRONUNCIATION);
        ImageButton playAll = view(R.id.include_play_all);
        // The player count is taken before play all, so the end can show that the sequence's
        // player was removed.
        int players = PronunciationPlayer.getPlayers().size();
        playAll.performClick();
        waitFor(() -> DeviceSoundPool.completeLoads() > 0);
        settle();
        // A second tap while the first clip plays stops the sequence, and the icon returns to play
        // at once.
        playAll.performClick();
        assertEquals(R.drawable.ic_play_all, icon(playAll));
        idle(3000);
        settle();
        // Three idle seconds later no further clip has loaded and only one rate was played, so the
        // sequence ended after its current pronunciation.
        assertEquals(0, DeviceSoundPool.completeLoads());
        assertEquals(1, DeviceSoundPool.playedRates().size());
        assertEquals(View.GONE, view(R.id.frag_search_play_all_bottom).getVisibility());
        assertEquals(1, DeviceSoundPool.released()); // the clip's sound pool
        assertEquals(players, PronunciationPlayer.getPlayers().size()); // the ended player is let go
    }

    @Test
    public void playAllEndingAfterTheTabIsGoneEndsQuietly() {
        startApp();
        searchFor("hotel");
        all(search.resultListView, ResultItemView.class).get(1).findViewById(R.id.view_result_linear_word).performClick();
        waitFor(() -> search.tab == MainTab.PRONUNCIATION);
        ImageButton playAll = view(R.id.include_play_all);
        playAll.performClick();
        waitFor(() -> DeviceSoundPool.completeLoads() > 0);
        settle();
        playAll.performClick();
        // The fragment is removed while the stopped sequence's clip is still playing. Its later
        // end must neither raise a dialog nor change the icon.
        main.getFragmentManager().beginTransaction().remove(search).commitNow();
        idle(3000);
        settle();
        assertNull(dialog());
        assertEquals(R.drawable.ic_play_all, icon(playAll));
    }
}
