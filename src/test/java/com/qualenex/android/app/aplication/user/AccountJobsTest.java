/*
 * Runs each account task end to end from app start against the test server, using the
 * AccountTestCase helpers. The tasks are signing up from the tutorial and from the drawer, logging
 * in after a refused attempt, the password reminder, logging out, editing one's own profile, and
 * opening another user's profile from a chat. Device positions are fed with locate and map
 * addresses are set with addressIs. Outcomes are checked in the session that SessionPrefs stores
 * and in MainActivity's drawer header once the child activity's result has been handed back.
 */
package com.qualenex.android.app.aplication.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.qualenex.android.app.DeviceParts;
import com.qualenex.android.app.R;
import com.qualenex.android.app.StubSeed;
import com.qualenex.android.app.aplication.chat.ChatActivity;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.core.User;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The account jobs, each from the app's start against the server stand-in. */
public class AccountJobsTest extends AccountTestCase {

    @Test
    public void signUpFromTutorialWithNetworkLocation() {
        MainActivity main = start();
        SignUpEditActivity signUp = fromTutorial(main, R.id.tutorial_button_signup);
        // A network fix at these coordinates fills the form's address field before any field is
        // typed.
        locate(signUp, 40.42, -3.70);
        assertEquals("Gran Via 1, Spain", text(signUp, R.id.signup_relative_gps_address));

        fillSignUp(signUp, "ana", "ana@mail.com", "secret", "secret");
        touch(signUp, R.id.signup_button_sex_female);
        pickLanguage(signUp, "Spanish");
        click(signUp, R.id.signup_button_signup_edit);
        // The form finishes only after the server accepts the account.
        waitFor(signUp::isFinishing);

        User user = SessionPrefs.getInstance(signUp).getSession().getUser();
        // Joins the stored fields into one string so a single assertion covers them all. "f" comes
        // from the female button and "es" from picking Spanish, and the double -3.70 prints as
        // -3.7.
        assertEquals("ana ana@mail.com f es 40.42 -3.7", user.getUsername() + " " + user.getEmail() + " "
                + user.getSex() + " " + user.getLanguage().getCode() + " " + user.getLatitude() + " " + user.getLongitude());
        // Handing the sign-up result back to main makes the drawer header show the new username.
        back(main, signUp);
        assertEquals("ana", header(main));
    }

    @Test
    public void pickLocationOnMapForSignUpFromDrawer() {
        MainActivity main = start();
        Activity tutorial = launchNext(main);
        // Leaving the tutorial with back and returning its result leaves main on its own screen,
        // where the drawer header offers sign-up.
        tutorial.onBackPressed();
        returnResult(main, tutorial);
        click(main, R.id.navigation_drawer_header_signup);
        SignUpEditActivity signUp = launchNext(main);

        click(signUp, R.id.signup_relative_gps_map);
        MapActivity map = launchNext(signUp);
        settle();
        // Before any fix the map targets its default coordinates.
        assertEquals(new LatLng(MapActivity.DEFAULT_LATITUDE, MapActivity.DEFAULT_LONGITUDE).toString(), map.targetLatLng.toString());
        // The device gets a fix; the map's my-location button selects it and names its address
        locate(map, 41.39, 2.17);
        addressIs("Passeig de Gracia 1");
        // The map fragment's first child is the my-location button. It is shown once the device
        // has a fix, and clicking it moves the target to that fix.
        View myLocation = ((ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
        assertTrue(myLocation.isShown());
        myLocation.performClick();
        assertEquals("Passeig de Gracia 1, Spain", text(map, R.id.map_address));
        assertEquals(new LatLng(41.39, 2.17).toString(), map.targetLatLng.toString());
        // The user pans the map to Paris and long-presses there
        map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.85, 2.35), 12));
        addressIs("Rue de Rivoli 1");
        map.getSupportFragmentManager().findFragmentById(R.id.map).getView().performLongClick();
        assertEquals("Rue de Rivoli 1, Spain", text(map, R.id.map_address));
        // Confirming finishes the map, and returnResult carries the chosen address back into the
        // form.
        click(map, R.id.map_button_location);
        assertTrue(map.isFinishing());
        returnResult(signUp, map);
        assertEquals("Rue de Rivoli 1, Spain", text(signUp, R.id.signup_relative_gps_address));

        fillSignUp(signUp, "pierre", "pierre@mail.com", "secret", "secret");
        pickLanguage(signUp, "French");
        click(signUp, R.id.signup_button_signup_edit);
        waitFor(signUp::isFinishing);
        User user = SessionPrefs.getInstance(signUp).getSession().getUser();
        assertEquals("pierre 48.85 2.35", user.getUsername() + " " + user.getLatitude() + " " + user.getLongitude());
    }

    @Test
    public void logInAfterAWrongPassword() throws Exception {
        DeviceParts.installPlayServices();
        seed("luis");
        MainActivity main = start();
        LoginActivity login = fromTutorial(main, R.id.tutorial_button_login);
        logIn(login, "luis@example.com", "");
        assertEquals("Please fill in all the fields.", dialog()); // at once, no request
        logIn(login, "luis@example.com", "wrong");
        // The cleared password field marks that the server's refusal has arrived, so the dialog is
        // read only after it.
        waitFor(() -> login.passwordField.getText().length() == 0);
        assertEquals("The username, email or password is not correct.", dialog());

        logIn(login, "luis@example.com", "pw");
        waitFor(login::isFinishing);
        // A successful log-in finishes with RESULT_OK, and the session is stored before main is
        // updated.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("luis", SessionPrefs.getInstance(login).getSession().getUser().getUsername());
        back(main, login);
        assertEquals("luis", header(main));
    }

    @Test
    public void passwordReminderFromLogin() throws Exception {
        seed("marta");
        MainActivity main = start();
        LoginActivity login = fromTutorial(main, R.id.tutorial_button_login);
        click(login, R.id.login_button_forgot_password);
        PasswordReminderActivity reminder = launchNext(login);
        // Sending with an empty email is refused locally before any request is made.
        click(reminder, R.id.password_reminder_send);
        assertEquals("Please enter your email.", dialog());
        type(reminder, R.id.password_reminder_email, "marta@example.com");
        click(reminder, R.id.password_reminder_send);
        View sent = reminder.findViewById(R.id.password_reminder_message);
        // The confirmation becomes visible only after the server answers the request.
        waitFor(() -> sent.getVisibility() == View.VISIBLE);
    }

    @Test
    public void logOutFromDrawerHeader() throws Exception {
        MainActivity main = loggedIn("olga");
        // The registration URL is built from the live session before logging out. Opening it
        // afterwards shows that the server has dropped that session.
        URL oldSession = ApiUrls.getGcmRegistrationUrl(main);
        click(main, R.id.navigation_drawer_header_logout);
        waitFor(main::isFinishing);
        assertNull(SessionPrefs.getInstance(main).getSession());
        assertTrue(new String(oldSession.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("No active session"));
        // Logging out finishes main and starts a new one without a user in the header, and that
        // new main first opens an intro activity.
        MainActivity restarted = launchNext(main);
        assertNull(header(restarted));
        Activity intro = launchNext(restarted);
        // Two idle seconds let the intro run before its result is returned.
        shadowOf(Looper.getMainLooper()).idleFor(2000, MILLISECONDS);
        returnResult(restarted, intro);
        assertNull(shadowOf(restarted).peekNextStartedActivity()); // the tabs, no tutorial again
    }

    @Test
    public void editOwnProfile() throws Exception {
        MainActivity main = loggedIn("pablo");
        drawerProfile(main);
        UserInfoActivity profile = next(main);
        assertEquals("pablo", text(profile, R.id.user_info_tv_username));
        click(profile, R.id.user_info_image_button_edit_user_or_message);
        SignUpEditActivity edit = launchNext(profile);
        assertEquals("pablo@example.com", text(edit, R.id.signup_edit_text_email));
        assertEquals("pablo", text(edit, R.id.signup_edit_text_view_username));
        // The edit form is filled from the stored session, including the saved address.
        assertEquals("Gran Via 1, Spain", text(edit, R.id.signup_relative_gps_address));

        type(edit, R.id.signup_edit_text_email, "pablo@new.com");
        touch(edit, R.id.signup_button_sex_male);
        click(edit, R.id.signup_button_signup_edit);
        waitFor(edit::isFinishing);
        // The new email and the "m" from the male button are both stored in the session once the
        // edit finishes.
        assertEquals("pablo@new.com m", SessionPrefs.getInstance(edit).getSession().getUser().getEmail() + " "
                + SessionPrefs.getInstance(edit).getSession().getUser().getSex());
        drawerProfile(main);
        assertEquals("Male", text(next(main), R.id.user_info_tv_sex_country));
    }

    @Test
    public void viewAnotherUsersProfileFromAChat() throws Exception {
        // rosa: 4 pronunciations, 5 words; tom has more of both, uma more words
        StubSeed rosa = seed("rosa"), tom = seed("tom"), uma = seed("uma");
        // Six rounds give rosa words 0 to 4 and pronunciations 0 to 3, tom words 0 to 5 and
        // pronunciations 0 to 4, and uma words 0 to 5 with no pronunciations.
        for (int i = 0; i < 6; i++) {
            if (i < 5) rosa.word("rosa" + i, "en", "");
            if (i < 4) rosa.pronounce("rosa" + i, "en");
            tom.word("tom" + i, "en", "");
            if (i < 5) tom.pronounce("tom" + i, "en");
            uma.word("uma" + i, "en", "");
        }
        MainActivity main = loggedIn("sara");
        // Opens a chat with id "0" and rosa directly, without going through a chat list.
        Intent conversation = new Intent(main, ChatActivity.class).putExtra("id", "0").putExtra("other", "rosa");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, conversation).setup().get();
        click(chat, R.id.converstaion_top_info);
        UserInfoActivity profile = next(chat);
        // The profile's visible texts in order begin with rosa's name, her sex and her 4
        // pronunciations and 5 words.
        assertEquals(List.of("rosa", "Female", "4", "5", "0", "1", "2", "3"), texts(profile.getWindow().getDecorView()));

        click(profile, R.id.user_info_image_button_edit_user_or_message);
        Intent chatAgain = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatAgain.getComponent().getClassName());
        assertEquals("rosa", chatAgain.getStringExtra("other"));
        // A chat opened from a profile carries from_userinfo set to true, along with the other
        // user's name.
        assertTrue(chatAgain.getBooleanExtra("from_userinfo", false));
    }
}
