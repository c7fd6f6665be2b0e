/*
 * Drives the main screen's drawer and toolbar actions on a device prepared by DeviceParts, first
 * logged out and then with a returning user. The entry and action helpers tap a drawer row or a
 * toolbar action view and then settle, so that work they start can post back before anything is
 * asserted. Logged out, a user entry or the microphone action raises a "log in first" dialog whose
 * buttons start the login or sign-up screen for result. Logged in, an entry starts another main
 * screen on a given tab, and launchNext builds whatever the tap started.
 */
package com.qualenex.android.app.aplication;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.qualenex.android.app.DeviceParts;
import com.qualenex.android.app.R;
import com.qualenex.android.app.ServerTestCase;
import com.qualenex.android.app.aplication.chat.ChatListActivity;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.aplication.user.LoginActivity;
import com.qualenex.android.app.aplication.user.SignUpEditActivity;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The drawer and toolbar of QualenexActionActivity, from the main screen. */
public class DrawerTest extends ServerTestCase {

    @Before
    public void device() throws Exception {
        // Runs before each test, and the base class runs it again after each test, so two of the
        // tests here start with no user logged in.
        DeviceParts.freshInstall();
    }

    /**
     * The position counts every adapter row, section titles included: 3 is "Add a word", 8 is
     * "Added words" and 15 is "Credits" in the list asserted below. Passing a null view and id 0
     * works because the row is picked only by its position.
     */
    static void entry(Activity a, int position) {
        ((ListView) a.findViewById(R.id.navigation_list_view)).performItemClick(null, position, 0);
        settle();
    }

    static void action(Activity a, int id) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id).getActionView().performClick();
        settle();
    }

    /** The drawer slides frame by frame, each drawn by the system. */
    static void frames(Activity a) {
        // A 10 by 10 bitmap is enough, since only the draw pass matters here and not the pixels it
        // produces.
        Bitmap frame = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            // Twenty steps of 20 ms advance the clock 400 ms in all, with the window drawn after
            // each step as the system would draw a frame, so the slide can run to its end.
            shadowOf(Looper.getMainLooper()).idleFor(20, MILLISECONDS);
            a.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    /** Answers the "log in first" dialog with one of its buttons; returns what it started. */
    static IntentForResult answerLoginGate(Activity a, int button) {
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        assertTrue(texts(gate.getWindow().getDecorView()).contains("You need to log in to do this."));
        while (shadowOf(a).getNextStartedActivityForResult() != null) ; // those started before
        gate.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void theMenuIconOpensTheDrawerWhoseUserEntriesAskToLogInFirst() {
        QualenexPrefs.getInstance(RuntimeEnvironment.getApplication()).setTutorialShown();
        MainActivity main = DeviceParts.startApp();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an ImageButton child, and clicking it toggles the
        // drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        frames(main);
        assertTrue(((QualenexActionActivity) main).drawerLayout.isDrawerOpen(GravityCompat.START));

        ListView list = (ListView) main.findViewById(R.id.navigation_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ImageView icon = (ImageView) row.findViewById(R.id.view_nav_item_icon);
            // Only rows with an icon drawable get the "* " prefix, so the expected list separates
            // tappable entries from header and section rows.
            rows.add((icon != null && icon.getDrawable() != null ? "* " : "") + String.join(" ", texts(row)));
        }
        assertEquals(List.of("Log in Sign up", "Main menu", "* Search", "* Add a word", "* Record pronunciations",
                "User", "* Profile", "* Messages", "* Added words", "* Favorite pronunciations",
                "* Own pronunciations", "Application", "* Qualenex Premium", "* Rate the app",
                "* Repeat the tutorial", "* Credits"), rows);

        entry(main, 3);
        frames(main);
        assertFalse(((QualenexActionActivity) main).drawerLayout.isDrawerOpen(GravityCompat.START));
        // With the negative button the gate starts the login screen for result 21; the positive
        // button below starts sign-up for result 22.
        IntentForResult login = answerLoginGate(main, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(21, login.requestCode);

        action(main, R.id.action_micro);
        IntentForResult signUp = answerLoginGate(main, DialogInterface.BUTTON_POSITIVE);
        assertEquals(SignUpEditActivity.class.getName(), signUp.intent.getComponent().getClassName());
        assertEquals(22, signUp.requestCode);
    }

    @Test
    public void loggedInAnEntryOpensItsTabAndTheMessagesActionTheChatList() {
        DeviceParts.returningUser("nina", "en");
        MainActivity home = DeviceParts.startApp();
        // Position 8 is "Added words"; for a logged-in user it starts a new main screen rather
        // than showing the gate.
        entry(home, 8);
        MainActivity addedWords = launchNext(home);
        // Gives the new screen 200 ms of looper time before the assertions; tab position 1 is the
        // tab this entry is expected to open.
        shadowOf(Looper.getMainLooper()).idleFor(200, MILLISECONDS);
        assertEquals(1, ((TabLayout) addedWords.findViewById(R.id.tabs)).getSelectedTabPosition());
        // The new screen must not start anything further on its own.
        assertNull(shadowOf(addedWords).peekNextStartedActivity());

        action(addedWords, R.id.action_message);
        Activity chats = launchNext(addedWords);
        assertEquals(ChatListActivity.class, chats.getClass());
    }

    @Test
    public void theCreditsEntryOpensTheCreditsScreen() {
        QualenexPrefs.getInstance(RuntimeEnvironment.getApplication()).setTutorialShown();
        MainActivity main = DeviceParts.startApp();
        entry(main, 15);
        Activity credits = launchNext(main);
        assertEquals(CreditsActivity.class, credits.getClass());
        assertTrue(texts(credits.getWindow().getDecorView()).contains("Qualenex"));
    }
}
