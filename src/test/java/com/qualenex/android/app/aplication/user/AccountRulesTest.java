/*
 * Pins the rules the account tasks depend on. These cover the order of the sign-up form's local
 * checks, server refusals that clear only the offending field, and location updates ending when
 * sign-up is left. They also cover the recent-language ordering, the hand-over between log-in and
 * sign-up, the map's need for an address, log-in while another session is on the device, the
 * password reminder's errors, the optional password when editing a profile, and other users'
 * privacy settings. signUpScreen and submit shorten the common path of opening the form from the
 * tutorial and reading the dialog after one settled click.
 */
package com.qualenex.android.app.aplication.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.chat.ChatActivity;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

/** The rules the account jobs rest on: the forms' checks, the server's refusals, the retry. */
public class AccountRulesTest extends AccountTestCase {

    static SignUpEditActivity signUpScreen() {
        // Each call starts the app afresh and reaches the form through the tutorial's sign-up
        // button.
        return fromTutorial(start(), R.id.tutorial_button_signup);
    }

    static String submit(SignUpEditActivity form) {
        click(form, R.id.signup_button_signup_edit);
        // settle runs the pending work, so a locally refused submit has its dialog ready to read.
        // This suits only checks that never wait on the server.
        settle();
        return dialog();
    }

    @Test
    public void signUpFormChecksInOrder() {
        // With no address available the location check cannot pass, so the last step of the
        // sequence stops there.
        addressIs(null);
        SignUpEditActivity form = signUpScreen();
        assertEquals("Please fill in all the fields.", submit(form));
        // The language is picked once after the first refusal, so each later submit gets one check
        // further. "nico@mail" fails the email check, "abc" is one character short of 4, "abce"
        // fails the match, and only the location check is left.
        pickLanguage(form, "English");
        fillSignUp(form, "nico", "nico@mail", "abcd", "abcd");
        assertEquals("The email address is not valid.", submit(form));
        fillSignUp(form, "nico", "nico@mail.com", "abc", "abc");
        assertEquals("The password must have at least 4 characters.", submit(form));
        fillSignUp(form, "nico", "nico@mail.com", "abcd", "abce");
        assertEquals("The passwords do not match.", submit(form));
        fillSignUp(form, "nico", "nico@mail.com", "abcd", "abcd");
        assertEquals("Please set your location on the map.", submit(form));
        // No submit got past the local checks, so no session was created.
        assertNull(SessionPrefs.getInstance(form).getSession());
    }

    @Test
    public void signUpRefusalsClearTheirField() throws Exception {
        seed("vera");
        SignUpEditActivity form = signUpScreen();
        locate(form, 40.4, -3.7);
        pickLanguage(form, "English");
        fillSignUp(form, "vera", "other@mail.com", "abcd", "abcd");
        click(form, R.id.signup_button_signup_edit);
        // Only the username field is cleared after the refusal, and the typed email is kept.
        waitFor(() -> text(form, R.id.signup_edit_edit_text_username).isEmpty());
        assertEquals("This username is already taken. Please choose another one.", dialog());
        assertEquals("other@mail.com", text(form, R.id.signup_edit_text_email));

        fillSignUp(form, "vera2", "vera@example.com", "abcd", "abcd");
        click(form, R.id.signup_button_signup_edit);
        // Here the email is the field refused and cleared, while the new username stays.
        waitFor(() -> text(form, R.id.signup_edit_text_email).isEmpty());
        assertEquals("This email is already registered. Please use another one.", dialog());
        assertEquals("vera2", text(form, R.id.signup_edit_edit_text_username));
    }

    @Test
    public void leavingSignUpBeforeAFixEndsTheLocationUpdates() {
        // Built directly rather than from the tutorial. On setup the form requests exactly one
        // network location update.
        ActivityController<SignUpEditActivity> screen = Robolectric.buildActivity(SignUpEditActivity.class).setup();
        ShadowLocationManager location = shadowOf((LocationManager) screen.get().getSystemService(Context.LOCATION_SERVICE));
        assertEquals(1, location.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // Going back and running pause, stop and destroy removes that request before any fix has
        // come in.
        assertEquals(0, location.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void languageListPutsTheLastThreePickedFirstOnceEach() {
        MainActivity main = start();
        SignUpEditActivity form = fromTutorial(main, R.id.tutorial_button_signup);
        // The last three distinct picks are German, French and Italian: Spanish is the oldest, and
        // German's repeat counts once. The open form keeps its original list, with Popular at the
        // top and Alphabetical at index 7.
        for (String name : new String[]{"Spanish", "Italian", "German", "French", "German"}) pickLanguage(form, name);
        assertEquals("Popular English Spanish", names(form, 0, 3));
        assertEquals("Alphabetical Arabic", names(form, 7, 9));
        form.onBackPressed();
        back(main, form);
        click(main, R.id.navigation_drawer_header_signup);
        SignUpEditActivity again = launchNext(main);
        waitFor(() -> again.languageAdapter != null);
        // The reopened form shows the recent names alphabetically under a Recent heading, ahead of
        // Popular.
        assertEquals("Recent French German Italian Popular English", names(again, 0, 6));
    }

    static String names(SignUpEditActivity form, int from, int to) {
        StringBuilder b = new StringBuilder();
        // Joins the display names of adapter entries from index from, inclusive, to to, exclusive,
        // with single spaces. Headings are entries too, so they appear in the result.
        for (int i = from; i < to; i++) b.append(i > from ? " " : "").append(form.languageAdapter.getLanguage(i).getLanguage());
        return b.toString();
    }

    @Test
    public void logInAndSignUpScreensHandOver() {
        MainActivity main = start();
        LoginActivity login = fromTutorial(main, R.id.tutorial_button_login);
        click(login, R.id.login_button_signup);
        // Log-in's sign-up button finishes log-in, and its result makes main open
        // SignUpEditActivity. The sign-up form's log-in button leads back the same way.
        returnResult(main, login);
        SignUpEditActivity signUp = launchNext(main);
        click(signUp, R.id.signup_button_login);
        returnResult(main, signUp);
        assertEquals(LoginActivity.class, launchNext(main).getClass());
    }

    @Test
    public void mapConfirmNeedsAnAddress() {
        SignUpEditActivity form = signUpScreen();
        click(form, R.id.signup_relative_gps_map);
        MapActivity map = launchNext(form);
        settle();
        // The address is removed only after the map has settled, so the long-press finds no
        // address.
        addressIs(null);
        map.getSupportFragmentManager().findFragmentById(R.id.map).getView().performLongClick();
        assertEquals("Address not found. Set your location on the map.", text(map, R.id.map_address));
        click(map, R.id.map_button_location);
        assertEquals("Please set your location on the map.", dialog());
        // Confirming without an address shows the dialog and leaves the map open.
        assertFalse(map.isFinishing());
    }

    @Test
    public void busyDeviceSessionIsRetriedOnce() throws Exception {
        MainActivity main = loggedIn("kim");
        seed("lea");
        // kim's session is still on this device when lea logs in from the drawer
        click(main, R.id.navigation_drawer_header_login);
        LoginActivity login = launchNext(main);
        logIn(login, "lea", "pw");
        waitFor(login::isFinishing);
        // The empty dialog text and lea's stored session show the log-in went through while kim's
        // session was still on the device.
        assertEquals("", dialog());
        assertEquals("lea", SessionPrefs.getInstance(login).getSession().getUser().getUsername());
    }

    @Test
    public void passwordReminderRefusals() throws Exception {
        LoginActivity login = fromTutorial(start(), R.id.tutorial_button_login);
        click(login, R.id.login_button_forgot_password);
        PasswordReminderActivity reminder = launchNext(login);
        type(reminder, R.id.password_reminder_email, "nobody@");
        click(reminder, R.id.password_reminder_send);
        // "nobody@" is refused locally, while a well-formed unknown address gets the server's
        // "User not found" and the confirmation stays GONE.
        assertEquals("The email address is not valid.", dialog());
        type(reminder, R.id.password_reminder_email, "nobody@mail.com");
        click(reminder, R.id.password_reminder_send);
        assertEquals("User not found", awaitDialog());
        assertEquals(View.GONE, reminder.findViewById(R.id.password_reminder_message).getVisibility());
    }

    @Test
    public void editProfileChecksPasswordOnlyWhenGiven() throws Exception {
        seed("taken");
        MainActivity main = loggedIn("ines");
        drawerProfile(main);
        UserInfoActivity profile = next(main);
        click(profile, R.id.user_info_image_button_edit_user_or_message);
        SignUpEditActivity edit = launchNext(profile);
        type(edit, R.id.signup_edit_text_password, "abc");
        assertEquals("The password must have at least 4 characters.", submit(edit));
        // In edit mode the password is checked only when typed. Once it is emptied, the form goes
        // on to the server and the email is refused there.
        type(edit, R.id.signup_edit_text_password, "");
        type(edit, R.id.signup_edit_text_email, "taken@example.com");
        click(edit, R.id.signup_button_signup_edit);
        waitFor(() -> text(edit, R.id.signup_edit_text_email).isEmpty());
        assertEquals("This email is already registered. Please use another one.", dialog());
        type(edit, R.id.signup_edit_text_email, "ines@new.com");
        click(edit, R.id.signup_button_signup_edit);
        // A fresh email is accepted and the edit form finishes.
        waitFor(edit::isFinishing);
    }

    @Test
    public void otherProfilesFollowThatUsersSettings() throws Exception {
        seed("quiet");
        seed("hidden");
        // quiet refuses chats and hidden keeps its profile private. Both are set on the server
        // before jon logs in.
        server.setChatAllowed("quiet", false);
        server.setProfilePublic("hidden", false);
        MainActivity main = loggedIn("jon");
        Intent withQuiet = new Intent(main, ChatActivity.class).putExtra("id", "0").putExtra("other", "quiet");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, withQuiet).setup().get();
        click(chat, R.id.converstaion_top_info);
        UserInfoActivity profile = next(chat);
        // Because quiet does not allow chats, the message button on quiet's profile is gone.
        assertEquals(View.GONE, profile.findViewById(R.id.user_info_image_button_edit_user_or_message).getVisibility());

        Intent withHidden = new Intent(main, ChatActivity.class).putExtra("id", "0").putExtra("other", "hidden");
        ChatActivity other = Robolectric.buildActivity(ChatActivity.class, withHidden).setup().get();
        click(other, R.id.converstaion_top_info);
        assertEquals("This profile is not public.", awaitDialog());
        // A private profile only shows the dialog and opens no activity.
        assertNull(shadowOf(other).peekNextStartedActivity());
    }
}
