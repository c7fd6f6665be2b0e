/*
 * Covers the three list tabs of MainActivity: added words, favourite pronunciations and own
 * pronunciations. Each is tried logged out, with a seeded account that has entries, and with a new
 * account that has none. tab selects a pager page and finds that page's fragment by class.
 * newcomer clears the stored JSON and refresh-time preferences, creates an account on the server
 * and logs it in. Each fragment's tab field shows its state (NOLOGIN, RESULT, PRONUNCIATION or
 * TUTORIAL), and the tests wait on it before reading views.
 */
package com.qualenex.android.app.aplication.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.qualenex.android.app.DeviceSoundPool;
import com.qualenex.android.app.R;
import com.qualenex.android.app.StubSeed;
import com.qualenex.android.app.aplication.add.AddWordActivity;
import com.qualenex.android.app.aplication.record.RecordActivity;
import com.qualenex.android.app.aplication.record.RecordListActivity;
import com.qualenex.android.app.aplication.user.LoginActivity;
import com.qualenex.android.app.aplication.user.SignUpEditActivity;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.prefs.JsonPrefs;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;
import com.qualenex.android.app.utils.widget.PronunciationItemView;
import com.qualenex.android.app.utils.widget.ResultItemView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The user's list tabs from the app's start: my added words, my favourite pronunciations and my
 * own pronunciations (luc and ana from SearchTabCase; each test's newcomer has none yet).
 */
public class UserListsTest extends SearchTabCase {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void installedVersion() {
        // The stored version code is set to the installed build before each test, so start-up sees
        // no version change.
        QualenexPrefs.getInstance(app).setVersionCode(AppUtils.getVersionCode(app));
    }

    <T extends Fragment> T tab(int page, Class<T> type) {
        // The page is selected and settled first, so its fragment is attached before the search.
        main.viewPager.setCurrentItem(page);
        settle();
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // No attached fragment of the class fails the test, naming the class.
        throw new AssertionError(type);
    }

    /** A new account, logged in after the one before logged out (which drops the lists' caches). */
    static void newcomer(String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JsonPrefs.getInstance(app).clear();
        // Both caches are cleared before the new login, so lists stored for the previous account
        // are not shown for this one.
        TimeRefreshPrefs.getInstance(app).clear();
        new StubSeed(server.getAddress(), name, "secret9", "en");
        login(name, "secret9");
    }

    @Test
    public void loggedOutEachListOffersLogInAndSignUp() {
        startApp();
        AddedWordsFragment added = tab(1, AddedWordsFragment.class);
        assertEquals(MainTab.NOLOGIN, added.tab);
        added.getView().findViewById(R.id.frag_added_words_no_login_button_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Login opens for result with request code 21, and the sign-up buttons below use 22.
        assertEquals(21, login.requestCode);

        for (Class<? extends FavoritesBaseFragment> type : List.of(FavoritesFragment.class, OwnPronunciationsFragment.class)) {
            // Favorites is page 2 and own pronunciations page 3. Both share FavoritesBaseFragment,
            // so one sign-up button id serves both.
            FavoritesBaseFragment list = tab(type == FavoritesFragment.class ? 2 : 3, type);
            assertEquals(MainTab.NOLOGIN, list.tab);
            list.getView().findViewById(R.id.frag_my_favorites_own_pronunciations_no_login_button_signup).performClick();
            ShadowActivity.IntentForResult signUp = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(SignUpEditActivity.class.getName(), signUp.intent.getComponent().getClassName());
            assertEquals(22, signUp.requestCode);
        }
    }

    @Test
    public void addedWordsAreListedByLanguageAndKeptFiveMinutesUnlessMarked() throws Exception {
        login("luc", "secret2");
        startApp();
        AddedWordsFragment added = tab(1, AddedWordsFragment.class);
        waitFor(() -> added.tab == MainTab.RESULT);
        // The seeded account has three French words, grouped under one language.
        assertTrue(texts(added.getView()).containsAll(List.of("3 words in 1 language", "French 3 words", "Auberge")));

        // A fourth word is added on the server directly, so the app has not seen it.
        luc.word("Yacht", "fr", "");
        startApp();
        AddedWordsFragment again = tab(1, AddedWordsFragment.class);
        waitFor(() -> again.tab == MainTab.RESULT);
        // The restart still shows the stored three words.
        assertTrue(texts(again.getView()).contains("3 words in 1 language"));

        // Setting the update flag makes the next start fetch again, so the list reaches four
        // words.
        TimeRefreshPrefs.getInstance(app).setUpdateOwnWords(true);
        startApp();
        AddedWordsFragment marked = tab(1, AddedWordsFragment.class);
        waitFor(() -> marked.tab == MainTab.RESULT && texts(marked.getView()).contains("4 words in 1 language"));
    }

    @Test
    public void anAddedWordOpensItsPronunciationsOrRecordsAndBackStepsOut() throws Exception {
        login("luc", "secret2");
        startApp();
        AddedWordsFragment added = tab(1, AddedWordsFragment.class);
        waitFor(() -> added.tab == MainTab.RESULT);
        ResultItemView zeppelin = row(added, "Zeppelin");
        zeppelin.findViewById(R.id.view_result_linear_full).performClick();
        // Zeppelin has no pronunciation, so its full row starts RecordActivity.
        assertEquals(RecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Auberge has a pronunciation, so its word area opens the pronunciation view inside the
        // same tab.
        row(added, "Auberge").findViewById(R.id.view_result_linear_word).performClick();
        waitFor(() -> added.tab == MainTab.PRONUNCIATION);
        PronunciationItemView pronunciation = all(added.pronunciationListView, PronunciationItemView.class).get(0);
        play(pronunciation.findViewById(R.id.view_pronunciation_ib_play));
        assertEquals(1, DeviceSoundPool.playedRates().size());
        main.onBackPressed();
        assertEquals(MainTab.RESULT, added.tab);
        assertNull(shadowOf(main).peekNextStartedActivity());
        main.onBackPressed();
        // Back steps from pronunciations to results without starting anything, then leaves for the
        // home screen.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Returns the first added-words row whose texts contain the word, and fails the test when no
     * row does.
     */
    static ResultItemView row(AddedWordsFragment tab, String word) {
        for (ResultItemView row : all(tab.resultListView, ResultItemView.class)) {
            if (texts(row).contains(word)) return row;
        }
        throw new AssertionError(word);
    }

    @Test
    public void noAddedWordsYetOffersToAddOne() throws Exception {
        newcomer("noa");
        startApp();
        AddedWordsFragment added = tab(1, AddedWordsFragment.class);
        // A new account with no added words shows the tutorial state, and its button opens
        // AddWordActivity.
        waitFor(() -> added.tab == MainTab.TUTORIAL);
        added.getView().findViewById(R.id.frag_added_words_tutorial_button).performClick();
        assertEquals(AddWordActivity.class, launchNext(main).getClass());
    }

    @Test
    public void favouritesAreListedAndNoneShowsTheTutorialText() throws Exception {
        // The favourite is stored on the server before login, so the tab has exactly one entry to
        // fetch.
        ana.get("/favorite", "id", frenchHotel, "favorite", "yes");
        login("ana", "secret1");
        startApp();
        FavoritesFragment favourites = tab(2, FavoritesFragment.class);
        waitFor(() -> favourites.tab == MainTab.PRONUNCIATION);
        assertEquals(1, favourites.adapter.getCount());
        assertTrue(texts(favourites.getView()).contains("Hotel"));

        newcomer("fay");
        startApp();
        FavoritesFragment none = tab(2, FavoritesFragment.class);
        waitFor(() -> none.tab == MainTab.TUTORIAL);
        // A new account's favourites tab shows the tutorial text resource instead.
        assertTrue(texts(none.getView()).contains(app.getString(R.string.label_fragment_tutorial_favorite)));
    }

    @Test
    public void ownPronunciationsAreListedAndNoneOffersWordsToRecord() throws Exception {
        login("luc", "secret2");
        startApp();
        OwnPronunciationsFragment own = tab(3, OwnPronunciationsFragment.class);
        waitFor(() -> own.tab == MainTab.PRONUNCIATION);
        // The seeded account owns two pronunciations.
        assertEquals(2, own.adapter.getCount());

        newcomer("oli");
        startApp();
        OwnPronunciationsFragment none = tab(3, OwnPronunciationsFragment.class);
        waitFor(() -> none.tab == MainTab.TUTORIAL);
        none.getView().findViewById(R.id.frag_my_favorites_own_pronunciations_tutorial_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // With none, the tutorial button starts RecordListActivity.
        assertEquals(RecordListActivity.class.getName(), next.getComponent().getClassName());
    }
}
