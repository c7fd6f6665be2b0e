package com.qualenex.android.app.aplication;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualenex.android.app.DeviceParts;
import com.qualenex.android.app.R;
import com.qualenex.android.app.ServerTestCase;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;
import com.qualenex.android.app.utils.prefs.SessionPrefs;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;
import com.qualenex.android.app.utils.widget.LanguageSpinnerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Host steps of the contribution tests: a signed-up user on a device where the app already ran. */
public abstract class Contributor extends ServerTestCase {
    /**
     * Set by the last startMain and driven again by backToMain, so backToMain needs startMain
     * first.
     */
    protected static ActivityController<MainActivity> mainController;

    @Before
    public void returningUser() {
        // The app's preference holders are static and outlive a test
        Context app = RuntimeEnvironment.getApplication();
        SessionPrefs.getInstance(app).clear();
        TimeRefreshPrefs.getInstance(app).clear();
        // The current version code and the shown tutorial make the start behave as a return to an
        // app already run.
        QualenexPrefs.getInstance(app).setVersionCode(AppUtils.getVersionCode(app));
        QualenexPrefs.getInstance(app).setTutorialShown();
    }

    /** Signs a user up through the app's API (which logs it in) and keeps the session as the login screen does. */
    protected static UserSession signUp(String name, String languageCode) {
        return DeviceParts.account(name, languageCode);
    }

    /** The launcher's main screen, past the intro it opens (which closes itself). */
    protected static MainActivity startMain() {
        // setup() runs the whole create, start and resume sequence.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        Activity intro = launchNext(main);
        // Two seconds of main-looper time let the intro close itself before its result is passed
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(2000, MILLISECONDS);
        returnResult(main, intro);
        return main;
    }

    /** The user comes back to the main screen from the screens it opened. */
    protected static MainActivity backToMain() {
        // The full pause-to-resume cycle runs the code the main screen runs when returning from
        // another screen.
        mainController.pause().stop().restart().start().resume();
        return mainController.get();
    }

    /** Builds the activity that {@code from} started last, as launchNext does, keeping its lifecycle at hand. */
    protected static <T extends Activity> ActivityController<T> launchNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only the most recently started intent is checked, and reading it consumes it. None, or
        // one for another class, fails.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("no " + type.getSimpleName() + " started by " + from);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens the language picker and taps the language with this name. */
    protected static void pick(LanguageSpinnerView spinner, String name) {
        // The language list arrives asynchronously, and clicking before it exists opens nothing.
        waitFor(() -> spinner.getAdapter() != null);
        spinner.performClick();
        // The list is taken as the first child of the picker dialog's content view.
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            Language l = (Language) list.getItemAtPosition(i);
            // An entry with an empty code is passed over even when its name matches.
            if (l.getLanguage().equals(name) && !l.getCode().isEmpty()) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no language " + name);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the alert on top (null if none shows); the alert is closed. */
    protected static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog exists, the latest one is already dismissed, or it has no message
        // view. Dismissing here keeps the same alert from being read twice.
        TextView text = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        if (text == null) return null;
        d.dismiss();
        return text.getText().toString();
    }

    /** Waits for an alert and returns its message. */
    protected static String awaitMessage() {
        String[] out = new String[1];
        // A one-slot array lets the lambda hand the message out.
        waitFor(() -> (out[0] = message()) != null);
        return out[0];
    }

    /** Types a query in the main screen's search tab and searches. */
    protected static void search(MainActivity main, String query) {
        type(main, R.id.frag_search_search_edittext, query);
        main.findViewById(R.id.frag_search_search_button_search).performClick();
    }
}
