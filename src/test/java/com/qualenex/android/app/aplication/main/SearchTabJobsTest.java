/*
 * Drives the search tab end to end through the running MainActivity. Each test starts the app,
 * then enters input on the search form by typing, choosing a language or tapping a row. It waits
 * for the fragment's tab field to reach the result or pronunciation view and checks the visible
 * texts, dialogs and started activities. Every test calls startApp before it touches main or
 * search. A later startApp reads back what earlier steps stored, such as recent language pairs.
 * Playback is checked through the counters DeviceSoundPool keeps and through the hit counts read
 * with hits.
 */
package com.qualenex.android.app.aplication.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import com.qualenex.android.app.DeviceSoundPool;
import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.add.AddWordActivity;
import com.qualenex.android.app.aplication.record.RecordActivity;
import com.qualenex.android.app.aplication.user.LoginActivity;
import com.qualenex.android.app.utils.prefs.SessionPrefs;
import com.qualenex.android.app.utils.widget.PronunciationItemView;
import com.qualenex.android.app.utils.widget.ResultItemView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The search tab's jobs (issue 8), each from the app's start against the server stand-in. */
public class SearchTabJobsTest extends SearchTabCase {

    @Test
    public void languageListHasPronounceThenRecentPairsThenGroupsAndChoosesTheLastPairAgain() {
        startApp();
        // A fresh start lists Pronounce, the plain English search and two pairs. Only the head of
        // the list is compared, because the entries after it are not fixed by this test.
        assertEquals(Arrays.asList("Pronounce", "English", "English > Spanish", "English > French"),
                languages().subList(0, 4));
        // Five choices but only four distinct pairs, with German chosen twice, so the reopened
        // list can show that a repeated pair appears only once.
        for (String pair : new String[]{"English > French", "English > Spanish", "English > German",
                "English > Italian", "English > German"}) {
            choose(pair);
            searchFor("inn");
            // Otherwise a translation was found and the tab is on its results, so back returns to
            // the form before the next pair is chosen.
            if (dialog() != null) press(YES); // cannot translate
            else main.onBackPressed();
        }
        startApp(); // the three newest pairs, once each
        // Expected order: the three newest distinct pairs, newest first, with the repeated German
        // not moved forward. Trace: French, Spanish, German, Italian, German gives Italian,
        // German, Spanish, and French drops out. English follows them.
        assertEquals(Arrays.asList("Pronounce", "English > Italian", "English > German", "English > Spanish", "English"),
                languages().subList(0, 5));
        // Position 2 is English > German, the pair chosen last, so the restart reselects it.
        assertEquals(2, search.languageSpinner.getSelectedItemPosition());
        choose("Pronounce");
        searchFor("hotel");
        startApp(); // a word search forgets the last pair
        // Position 0 is Pronounce, so after the plain word search nothing of the last pair is
        // restored.
        assertEquals(0, search.languageSpinner.getSelectedItemPosition());
    }

    @Test
    public void wordSearchGroupsResultsByLanguageAndFiltersThem() {
        startApp();
        EditText field = view(R.id.frag_search_search_edittext);
        field.setText("hotel");
        // The search is started here through the field's IME_ACTION_SEARCH editor action rather
        // than a button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.tab == MainTab.RESULT);
        // The tab field changes before the result views are read, so settle first lets queued UI
        // work finish.
        settle();
        assertEquals(View.GONE, view(R.id.frag_search_search_tutorial_sandwich).getVisibility());
        // Flattened texts: the filter spinner's All languages, the searched word and its summary,
        // then for each row its word, pronunciation count and language label.
        assertEquals(Arrays.asList("All languages", "Hotel", "2 words in 2 languages", "Hotel", "1 pronunciation",
                "English 1 word", "Hotel", "2 pronunciations", "French 1 word"),
                texts(view(R.id.frag_search_result_containers)));
        // Filter position 0 is All languages, so 2 is the second language, French, and only the
        // French row remains.
        filter(2);
        assertEquals(Arrays.asList("Hotel", "2 pronunciations", "French 1 word"), texts(search.resultListView));
        assertEquals("French", texts(view(R.id.frag_search_result_spinner_filter)).get(0));
        filter(0);
        // Returning to position 0 brings both language rows back.
        assertEquals(2, all(search.resultListView, ResultItemView.class).size());
    }

    @Test
    public void missingWordIsOfferedToAddAfterTheLoginGate() {
        startApp();
        searchFor("zebra");
        // A word with no match offers to add it. Yes then meets the login gate, because no session
        // exists yet.
        assertEquals("This word is not in Qualenex yet. Do you want to add it?", dialogTexts().get(0));
        press(YES);
        assertEquals("You need to log in to do this.", dialogTexts().get(0));
        press(NO);
        LoginActivity login = launchNext(main);
        ((EditText) login.findViewById(R.id.login_edit_text_emai_or_username)).setText("ana");
        ((EditText) login.findViewById(R.id.login_edit_text_password)).setText("secret1");
        login.findViewById(R.id.login_button_login).performClick();
        // LoginActivity finishes itself once the server accepts the login. Its result is handed
        // back to main so the session is in place before the second search.
        waitFor(login::isFinishing);
        returnResult(main, login);
        searchFor("zebra");
        press(YES);
        AddWordActivity add = launchNext(main);
        // With a session, yes goes straight to AddWordActivity, which receives the word
        // capitalised: zebra becomes Zebra.
        assertEquals("Zebra", ((EditText) add.findViewById(R.id.add_word_edit_text_word)).getText().toString());
    }

    @Test
    public void translationSearchShowsExactAndRelatedMatchesOrCannotTranslate() {
        startApp();
        choose("English > French");
        ((EditText) view(R.id.frag_search_search_edittext)).setText("inn");
        // Here the search starts from the icon inside the field.
        view(R.id.frag_search_search_edittext_search_icon).performClick();
        waitFor(() -> search.tab == MainTab.RESULT);
        settle();
        // Each section label follows its rows: Hotel is listed under Exact matches and Auberge
        // under Related matches.
        assertEquals(Arrays.asList("Inn", "2 words in 1 language", "Hotel", "2 pronunciations", "Exact matches",
                "Auberge", "1 pronunciation", "Related matches"), texts(view(R.id.frag_search_result_containers)));
        // Back returns to the form so the next search starts from there.
        main.onBackPressed();
        searchFor("zzz");
        assertEquals(Arrays.asList("No translation was found for this word.", "OK"), dialogTexts());
        // An untranslatable word leaves the tab on the form and shows a one-button dialog.
        assertEquals(MainTab.SEARCH, search.tab);
    }

    @Test
    public void playingTheStandardPronunciationCountsAHit() {
        startApp();
        searchFor("hotel");
        // Index 1 is the French Hotel row, after the English one.
        ResultItemView french = all(search.resultListView, ResultItemView.class).get(1);
        View progress = french.findViewById(R.id.view_result_progress);
        for (int i = 1; i <= 2; i++) {
            // The flag is cleared each round, so the check below proves the progress view redrew
            // for this play and not an earlier one.
            shadowOf(progress).clearWasInvalidated();
            play(french.findViewById(R.id.view_result_ib_play));
            assertTrue("progress runs", shadowOf(progress).wasInvalidated());
            // i is copied to an effectively final local so the lambda can capture it.
            int played = i;
            // Each play adds one hit, so the count is 1 after the first round and 2 after the
            // second.
            waitFor(() -> hits(frenchHotel) == played);
        }
        assertEquals(2, DeviceSoundPool.playedRates().size());
    }

    @Test
    public void wordWithoutPronunciationIsRecordedAfterTheLoginGate() {
        startApp();
        searchFor("zeppelin");
        ResultItemView row = all(search.resultListView, ResultItemView.class).get(0);
        assertEquals(Arrays.asList("Zeppelin"), texts(row));
        row.findViewById(R.id.view_result_linear_full).performClick();
        assertEquals("You need to log in to do this.", dialogTexts().get(0));
        press(CANCEL);
        login("luc", "secret2");
        row.findViewById(R.id.view_result_linear_full).performClick();
        RecordActivity record = launchNext(main);
        assertTrue(texts(record.getWindow().getDecorView()).contains("Record \"Zeppelin\" in French"));
    }

    @Test
    public void pronunciationsPlayOneOrAllKeepTheSlowSwitchAndOpenTheDetail() {
        startApp();
        searchFor("hotel");
        // The word area of the French row opens the pronunciation list in the same tab instead of
        // playing.
        all(search.resultListView, ResultItemView.class).get(1).findViewById(R.id.view_result_linear_word).performClick();
        waitFor(() -> search.tab == MainTab.PRONUNCIATION);
        settle();
        // The list heads with the slow-playback switch and the language count, then a word and
        // speaker line for each pronunciation.
        assertEquals(Arrays.asList("Slow playback", "French 2 words", "Hotel", "(Female)", "Hotel", "(Female)"),
                texts(view(R.id.frag_search_pronunciation_containers)));
        List<PronunciationItemView> rows = all(view(R.id.frag_search_pronunciation_list_view), PronunciationItemView.class);
        // This single play comes first, so the first rate recorded comes from it.
        play(rows.get(1).findViewById(R.id.view_pronunciation_ib_play));

        ImageButton playAll = view(R.id.include_play_all);
        View panel = view(R.id.frag_search_play_all_bottom);
        playAll.performClick();
        // In each round the bottom panel shows the word, the current index i, the total 2 and the
        // speaker, and the button shows the stop icon.
        for (int i = 1; i <= 2; i++) {
            waitFor(() -> DeviceSoundPool.completeLoads() > 0);
            settle();
            assertEquals(Arrays.asList("Hotel", String.valueOf(i), "2", "(Female)"), texts(panel));
            assertEquals(R.drawable.ic_play_all_stop, icon(playAll));
            // Three idle seconds let the current clip end and the next one start.
            idle(3000);
        }
        settle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(R.drawable.ic_play_all, icon(playAll));

        view(R.id.include_switch_turtle_mode).performClick();
        assertTrue(SessionPrefs.getInstance(main).isTurtle());
        play(rows.get(0).findViewById(R.id.view_pronunciation_ib_play));
        // Three normal-rate plays: the single play and the two from play all. The slow switch then
        // makes the next play use rate 0.8.
        assertEquals(Arrays.asList(1f, 1f, 1f, 0.8f), DeviceSoundPool.playedRates());

        login("ana", "secret1");
        rows.get(0).findViewById(R.id.view_result_linear_word).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WordDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Once logged in, the row's word area starts WordDetailActivity with the pronunciation id
        // in its pronunciation extra.
        assertEquals(frenchHotel, detail.getStringExtra("pronunciation"));
    }

    @Test
    public void backGoesFromPronunciationsToResultsToTheFormToHome() {
        startApp();
        searchFor("hotel");
        all(search.resultListView, ResultItemView.class).get(1).findViewById(R.id.view_result_linear_word).performClick();
        waitFor(() -> search.tab == MainTab.PRONUNCIATION);
        main.onBackPressed();
        // Each back press steps out one level: pronunciations to results, results to the form, and
        // from the form to the home screen.
        assertEquals(View.VISIBLE, view(R.id.frag_search_result_containers).getVisibility());
        assertEquals(View.GONE, view(R.id.frag_search_pronunciation_containers).getVisibility());
        main.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.frag_search_search_containers).getVisibility());
        assertEquals(View.GONE, view(R.id.frag_search_result_containers).getVisibility());
        // Nothing is started before the third press, so only the last back leaves the app.
        assertNull(shadowOf(main).peekNextStartedActivity());
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
