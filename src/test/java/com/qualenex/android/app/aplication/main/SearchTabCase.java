package com.qualenex.android.app.aplication.main;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.qualenex.android.app.DeviceSoundPool;
import com.qualenex.android.app.R;
import com.qualenex.android.app.ServerTestCase;
import com.qualenex.android.app.StubSeed;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.prefs.JsonPrefs;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the host does and drives its search tab. Users of the stand-in add "Hotel" in
 * English (1 pronunciation) and French (2), "Auberge" in French (1, tagged "country inn") and
 * "Zeppelin" in French (none).
 */
@Config(shadows = DeviceSoundPool.class)
abstract class SearchTabCase extends ServerTestCase {
    /**
     * Set once per class in seed(), so every test of the class sees the same words and
     * pronunciations.
     */
    static StubSeed ana, luc;
    static String frenchHotel;
    MainActivity main;
    SearchFragment search;

    @BeforeClass
    public static void seed() throws Exception {
        ana = new StubSeed(server.getAddress(), "ana", "secret1", "en");
        luc = new StubSeed(server.getAddress(), "luc", "secret2", "fr");
        ana.word("Hotel", "en", "inn").pronounce("Hotel", "en");
        // Zeppelin gets an empty tag and is never pronounced: it is the word without a
        // pronunciation.
        luc.word("Hotel", "fr", "inn,hostel").word("Auberge", "fr", "country inn").word("Zeppelin", "fr", "");
        // The id of luc's French Hotel pronunciation, used to read its hits and to match the
        // detail intent.
        frenchHotel = luc.pronounce("Hotel", "fr");
        // A second French Hotel pronunciation, so French Hotel has 2.
        ana.pronounce("Hotel", "fr");
        luc.pronounce("Auberge", "fr");
    }

    @Before
    public void firstUse() {
        // The preference holders are static and outlive a test: set what the tests rest on
        Context app = RuntimeEnvironment.getApplication();
        SessionPrefs.getInstance(app).clear();
        JsonPrefs.getInstance(app).clear();
        QualenexPrefs.getInstance(app).setTutorialShown();
        // Resets the search tutorial flag, so its overlay shows again on the first start of each
        // test.
        QualenexPrefs.getInstance(app).setSandwichSearch(false);
        QualenexPrefs.getInstance(app).setPlayVoted(0);
        QualenexPrefs.getInstance(app).setPlayPurchase(0);
        // Load, play and release counts start at zero for each test.
        DeviceSoundPool.reset();
    }

    /** The launcher entry as the home screen opens it, through the intro, on the search tab. */
    void startApp() {
        Context app = RuntimeEnvironment.getApplication();
        // The intent the home screen sends, so MainActivity gets the launcher's action and
        // category.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Activity intro = launchNext(main);
        // Gives the intro 2 s of main-looper time before its result goes back to MainActivity.
        idle(2000);
        returnResult(main, intro);
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) search = (SearchFragment) f;
        }
        // The spinner gets its adapter only once the languages have loaded; languages() and
        // choose() depend on it.
        waitFor(() -> search.languageSpinner.getAdapter() != null);
    }

    /** Logs a user in through the app's API and keeps the session as LoginActivity does. */
    static void login(String username, String password) {
        Context app = RuntimeEnvironment.getApplication();
        // A one-slot array so the anonymous listener can hand back its answer.
        Object[] answer = new Object[1];
        QualenexApi.getInstance().login(app, username, AppUtils.md5(password), AppUtils.getDeviceId(app),
                new ResponseListener() {
                    public void onSuccess(Object response) {
                        answer[0] = response;
                    }

                    public void onError(String error) {
                        answer[0] = error;
                    }
                });
        // Either callback ends the wait; an error String then fails the cast below with a
        // ClassCastException.
        waitFor(() -> answer[0] != null);
        SessionPrefs.getInstance(app).setSession((UserSession) answer[0]);
    }

    List<String> languages() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < search.languageSpinner.getAdapter().getCount(); i++) {
            out.add(((Language) search.languageSpinner.getAdapter().getItem(i)).getLanguage());
        }
        return out;
    }

    void choose(String language) {
        // Selects by position in the adapter's current order, which changes as recent pairs are
        // added.
        search.languageSpinner.setSelection(languages().indexOf(language));
    }

    /** Types the word and presses the search button; waits for the results or a dialog. */
    void searchFor(String word) {
        ((EditText) view(R.id.frag_search_search_edittext)).setText(word);
        view(R.id.frag_search_search_button_search).performClick();
        // A search ends either on the results or on a dialog (not found, cannot translate, login);
        // waiting on the tab alone would never end for a dialog.
        waitFor(() -> search.tab == MainTab.RESULT || dialog() != null);
        settle();
    }

    /** Chooses an entry of the result filter as a user does, through its list. */
    void filter(int position) {
        view(R.id.frag_search_result_spinner_filter).performClick();
        // The filter's entries open in a dialog; its first visible ListView holds them.
        ListView list = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        shadowOf(list).performItemClick(position);
        settle();
    }

    /** Plays through the view's play control: the device decodes the download, it plays for 3 s. */
    static void play(View control) {
        control.performClick();
        // Time is advanced only after the sound pool reports a finished load; earlier, the clip
        // would not yet be playing.
        waitFor(() -> DeviceSoundPool.completeLoads() > 0);
        settle();
        // 3 s of looper time lets the clip end and its completion callbacks run.
        idle(3000);
        settle();
    }

    /** The plays the server has counted for a pronunciation. */
    static int hits(String pronunciation) {
        try {
            // Read from the server, so a play counts only once its request has arrived.
            return ana.get("/pronunciation", "id", pronunciation).getJSONArray("items").getJSONObject(0).getInt("hits");
        } catch (Exception e) {
            // Rethrown unchecked so the call fits inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, MILLISECONDS);
    }

    <T extends View> T view(int id) {
        return search.getView().findViewById(id);
    }

    static int icon(ImageButton button) {
        // The resource id the drawable was created from, so tests compare icons by their
        // R.drawable id.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** The visible views of a type under root, in order. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Neither INVISIBLE nor GONE views are collected, and neither are any of their children.
        if (root.getVisibility() != View.VISIBLE) return out;
        if (type.isInstance(root)) out.add(type.cast(root));
        // Depth-first in child order, so the list follows the layout's order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** The alert dialog on top, or null when none shows. */
    static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Also null when the latest dialog is another kind, such as the progress dialog, or has
        // been dismissed.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    static List<String> dialogTexts() {
        return texts(dialog().getWindow().getDecorView());
    }

    /**
     * Throws a NullPointerException when no alert dialog is showing.
     */
    static void press(int button) {
        dialog().getButton(button).performClick();
        settle();
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE,
            CANCEL = DialogInterface.BUTTON_NEUTRAL;
}
