/*
 * Opens WordDetailActivity as a user does: search a word, open its pronunciation list, then tap
 * the row's word area. It checks the detail's texts, the play button and each grid action against
 * what the server then stores. A seeded author account records a fresh word in each test, so every
 * detail starts with no votes, plays or favourite. Actions are tapped by position through tap.
 * Whether one is on is read from the label colour its adapter draws, and item confirms the change
 * from the server's side.
 */
package com.qualenex.android.app.aplication.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qualenex.android.app.DeviceSoundPool;
import com.qualenex.android.app.R;
import com.qualenex.android.app.StubSeed;
import com.qualenex.android.app.aplication.chat.ChatActivity;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;
import com.qualenex.android.app.utils.widget.PronunciationItemView;
import com.qualenex.android.app.utils.widget.ResultItemView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.DateFormat;
import java.util.Date;

/**
 * The pronunciation detail and its action grid, from the app's start. bob (male, Ireland, English)
 * records each test's own word; ana (English, from SearchTabCase) looks at it, luc (French) may not
 * vote on it.
 */
public class WordDetailActivityTest extends SearchTabCase {
    /**
     * Author of the word each test records, created once for the whole class.
     */
    static StubSeed bob;
    final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void seedBob() throws Exception {
        bob = new StubSeed(server.getAddress(), "bob", "secret3", "en");
        bob.get("/edit-user", "email", "bob@example.com", "sex", "m", "language", "en", "lat", "0", "lng", "0");
        // The author is made male, English-speaking and from Ireland, which the detail shows as
        // (Male from Ireland).
        server.setCountry("bob", "Ireland");
    }

    @Before
    public void installedVersion() {
        // Else MainActivity takes a stored session for one of a build before 16, wipes it and exits
        QualenexPrefs.getInstance(app).setVersionCode(AppUtils.getVersionCode(app));
    }

    /** bob's pronunciation of a word of his own; returns its id. */
    static String recorded(String word) throws Exception {
        // Adds the word in English, records one pronunciation of it and returns that
        // pronunciation's id.
        return bob.word(word, "en", "").pronounce(word, "en");
    }

    /** From the start: search the word, open its pronunciations, tap the row's menu. */
    WordDetailActivity detail(String word) {
        startApp();
        searchFor(word);
        all(search.getView(), ResultItemView.class).get(0).findViewById(R.id.view_result_linear_word).performClick();
        waitFor(() -> search.tab == MainTab.PRONUNCIATION);
        // The pronunciation row's word area acts as its menu and starts the detail for the first
        // pronunciation.
        menu(all(view(R.id.frag_search_pronunciation_list_view), PronunciationItemView.class).get(0));
        return opened(launchNext(main));
    }

    static void menu(PronunciationItemView row) {
        // Pronunciation rows reuse the result row's word-area id, so this tap opens either the
        // detail or the login gate.
        row.findViewById(R.id.view_result_linear_word).performClick();
    }

    static WordDetailActivity opened(WordDetailActivity detail) {
        // The pronunciation field is set only once the detail's data has arrived, and settle then
        // lets the views fill.
        waitFor(() -> detail.pronunciation != null);
        settle();
        return detail;
    }

    static void tap(WordDetailActivity detail, int action) {
        // The action constant is passed as both position and id, so the grid's listener sees the
        // same value either way.
        detail.pronunciationGrid.performItemClick(null, action, action);
        settle();
    }

    /** The colour the grid draws the action's label in. */
    static int colour(WordDetailActivity detail, int action) {
        // A fresh cell is built from the adapter each time, so its colour reflects the adapter's
        // current state.
        View item = detail.wordAdapter.getView(action, null, detail.pronunciationGrid);
        return ((TextView) item.findViewById(R.id.view_option_detail_textview)).getCurrentTextColor();
    }

    static boolean on(WordDetailActivity detail, int action) {
        int blue = AppUtils.getColor(detail, R.color.qualenex_blue_tramacastilla);
        // An action counts as on only when its label is drawn in this blue; any other colour means
        // off.
        return colour(detail, action) == blue;
    }

    static JSONObject item(StubSeed user, String pronunciation) throws Exception {
        // The first item of the server's answer as seen by the given account, which carries that
        // account's favourite and rate.
        return user.get("/pronunciation", "id", pronunciation).getJSONArray("items").getJSONObject(0);
    }

    @Test
    public void rowMenuOpensTheDetailWithAuthorVotesPlaysAndDateAndChatsWithTheAuthor() throws Exception {
        recorded("Kettle");
        login("ana", "secret1");
        WordDetailActivity detail = detail("Kettle");

        assertEquals("Kettle", detail.pronunciationText.getText().toString());
        assertEquals("(Male from Ireland)", detail.pronunciationInfoText.getText().toString());
        assertEquals("0", detail.votesText.getText().toString());
        assertEquals("Played 0 times", detail.listenText.getText().toString());
        // A fresh recording has 0 votes, 0 plays and today's date in the default date format.
        assertEquals(DateFormat.getDateInstance().format(new Date()), detail.lastEditText.getText().toString());
        assertEquals(View.VISIBLE, detail.playButton.getVisibility());
        assertEquals(View.VISIBLE, detail.chatToLayout.getVisibility());
        assertEquals("Chat with bob", detail.chatToText.getText().toString());

        detail.chatToLayout.performClick();
        ChatActivity chat = launchNext(detail);
        // The chat screen receives the author's name in its other extra.
        assertEquals("bob", chat.getIntent().getStringExtra("other"));
    }

    @Test
    public void playButtonPlaysThePronunciationWithTheProgressBar() throws Exception {
        String id = recorded("Ladle");
        login("ana", "secret1");
        WordDetailActivity detail = detail("Ladle");

        detail.playButton.performClick();
        waitFor(() -> DeviceSoundPool.completeLoads() > 0);
        // The running flag is not exposed, so it is read by reflection and waited on.
        waitFor(() -> (boolean) ReflectionHelpers.getField(detail.progressView, "running")); // posted from another thread
        assertEquals(1, DeviceSoundPool.playedRates().size());
        settle();
        idle(3000);
        // Once the clip has had time to end, the server counts one play for this id.
        waitFor(() -> hits(id) == 1);
    }

    @Test
    public void favouriteOnAndOff() throws Exception {
        String id = recorded("Spoon");
        login("ana", "secret1");
        WordDetailActivity detail = detail("Spoon");
        assertFalse(on(detail, WordDetailActionAdapter.FAVORITE));

        tap(detail, WordDetailActionAdapter.FAVORITE);
        assertEquals("1", item(ana, id).getString("favorite"));
        assertTrue(on(detail, WordDetailActionAdapter.FAVORITE));
        // Favouriting stores 1 on the server, turns the label blue and flags the favourites list
        // for refresh. The second tap stores 0 and clears the colour.
        assertTrue(TimeRefreshPrefs.getInstance(app).isUpdateFavoritePronunciations());

        tap(detail, WordDetailActionAdapter.FAVORITE);
        assertEquals("0", item(ana, id).getString("favorite"));
        assertFalse(on(detail, WordDetailActionAdapter.FAVORITE));
    }

    @Test
    public void theFavouritesTabOpensTheDetail() throws Exception {
        String id = recorded("Whisk");
        ana.get("/favorite", "id", id, "favorite", "yes");
        login("ana", "secret1");
        startApp();
        FavoritesFragment favourites = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof FavoritesFragment) favourites = (FavoritesFragment) f;
        }
        // The fragment is found before its page is selected, then copied to an effectively final
        // local for the lambda.
        FavoritesFragment tab = favourites;
        main.viewPager.setCurrentItem(2);
        waitFor(() -> !all(tab.listView, PronunciationItemView.class).isEmpty());
        menu(all(tab.listView, PronunciationItemView.class).get(0));

        WordDetailActivity detail = opened(launchNext(main));
        assertEquals("Whisk", detail.pronunciationText.getText().toString());
        assertTrue(on(detail, WordDetailActionAdapter.FAVORITE));
    }

    @Test
    public void voteGoodThenReportReplacesIt() throws Exception {
        String id = recorded("Sieve");
        login("ana", "secret1");
        WordDetailActivity detail = detail("Sieve");

        tap(detail, WordDetailActionAdapter.VOTE_GOOD);
        // A good vote moves the count from 0 to 1.
        assertEquals("1", detail.votesText.getText().toString());
        assertEquals("1", item(ana, id).getString("rate"));
        assertTrue(on(detail, WordDetailActionAdapter.VOTE_GOOD));

        tap(detail, WordDetailActionAdapter.VOTE_REPORT);
        // The report replaces the good vote rather than adding to it, so the count goes from 1 to
        // -1 and only the report action stays on.
        assertEquals("-1", detail.votesText.getText().toString());
        assertEquals("-1", item(ana, id).getString("rate"));
        assertTrue(on(detail, WordDetailActionAdapter.VOTE_REPORT));
        assertFalse(on(detail, WordDetailActionAdapter.VOTE_GOOD));
    }

    @Test
    public void reportAProblemAndRequestANewPronunciation() throws Exception {
        recorded("Grater");
        login("ana", "secret1");
        WordDetailActivity detail = detail("Grater");
        // Before the request, the word is not among the English words to record.
        assertFalse(bob.get("/words-to-record", "language", "en").toString().contains("Grater"));

        tap(detail, WordDetailActionAdapter.REPORT_PROBLEM);
        // Reporting a problem raises no dialog.
        assertNull(dialog());
        assertTrue(on(detail, WordDetailActionAdapter.REPORT_PROBLEM));

        tap(detail, WordDetailActionAdapter.NEW_PRONUNCIATION);
        assertTrue(on(detail, WordDetailActionAdapter.NEW_PRONUNCIATION));
        // A new-pronunciation request puts the word on the English list of words to record.
        assertTrue(bob.get("/words-to-record", "language", "en").toString().contains("Grater"));
    }

    @Test
    public void votesRefusedOnOwnPronunciationAndInAnotherLanguage() throws Exception {
        recorded("Funnel");
        login("bob", "secret3");
        WordDetailActivity own = detail("Funnel");
        tap(own, WordDetailActionAdapter.VOTE_GOOD);
        // The author cannot vote on their own recording: a dialog appears and the count stays 0.
        assertTrue(dialogTexts().contains("You cannot vote your own pronunciation"));
        press(YES);
        assertEquals("0", own.votesText.getText().toString());
        assertFalse(on(own, WordDetailActionAdapter.VOTE_GOOD));

        login("luc", "secret2");
        WordDetailActivity french = detail("Funnel");
        tap(french, WordDetailActionAdapter.VOTE_REPORT);
        // An account that does not speak English is refused, with the count still 0 and report
        // off.
        assertTrue(dialogTexts().contains("You cannot vote a pronunciation in a language you do not speak"));
        assertEquals("0", french.votesText.getText().toString());
        assertFalse(on(french, WordDetailActionAdapter.VOTE_REPORT));
    }

    @Test
    public void chatOfferedOnlyForAnotherAuthorWhoAllowsIt() throws Exception {
        recorded("Tongs");
        login("bob", "secret3");
        // The author's own detail hides chat.
        assertEquals(View.GONE, detail("Tongs").chatToLayout.getVisibility());

        StubSeed cy = new StubSeed(server.getAddress(), "cy", "secret4", "en");
        cy.word("Skillet", "en", "").pronounce("Skillet", "en");
        server.setChatAllowed("cy", false);
        login("ana", "secret1");
        WordDetailActivity detail = detail("Skillet");
        assertEquals("(Female)", detail.pronunciationInfoText.getText().toString());
        // An author with chat turned off and no country stored shows (Female) without a country,
        // and chat stays hidden.
        assertEquals(View.GONE, detail.chatToLayout.getVisibility());
    }

    @Test
    public void rowMenuAsksToLogInFirst() throws Exception {
        recorded("Mortar");
        startApp();
        searchFor("Mortar");
        all(search.getView(), ResultItemView.class).get(0).findViewById(R.id.view_result_linear_word).performClick();
        waitFor(() -> search.tab == MainTab.PRONUNCIATION);
        menu(all(view(R.id.frag_search_pronunciation_list_view), PronunciationItemView.class).get(0));

        // Without a session the row menu shows the login gate and starts no activity.
        assertTrue(dialogTexts().contains("You need to log in to do this."));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
