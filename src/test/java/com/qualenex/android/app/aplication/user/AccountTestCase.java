package com.qualenex.android.app.aplication.user;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualenex.android.app.DeviceParts;
import com.qualenex.android.app.R;
import com.qualenex.android.app.ServerTestCase;
import com.qualenex.android.app.StubSeed;
import com.qualenex.android.app.aplication.main.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Host steps of the account tests: a fresh install with location granted, driven from MainActivity. */
@Config(shadows = AccountTestCase.DeviceGeocoder.class)
public abstract class AccountTestCase extends ServerTestCase {

    /**
     * The device's geocoder. Robolectric's ShadowGeocoder keeps its answer (setFromLocation) per
     * Geocoder object and the app makes a new one for each look-up, so this one answers every point
     * from one list.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * This list is static, so every Geocoder object answers from it. freshInstall resets it
         * before each test.
         */
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // This reports a geocoder as present, so the app performs look-ups at all.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The point and the maximum are ignored: every look-up gets the same list, and an
            // empty list means nothing was found.
            return addresses;
        }
    }

    /**
     * The field is static so back() can pause and resume the MainActivity that start() built last.
     */
    static ActivityController<MainActivity> mainController;

    @Before
    public void freshInstall() throws Exception {
        DeviceParts.freshInstall();
        addressIs("Gran Via 1");
        // Location permission is granted up front so the screens may request fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** What the geocoder finds from now on (null: nothing). */
    static void addressIs(String line) {
        // A new list is made rather than clearing the old one, so a list already handed out stays
        // as it was.
        DeviceGeocoder.addresses = new ArrayList<>();
        if (line == null) return;
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line);
        // Every address is in Spain, so screens show "line, Spain".
        address.setCountryName("Spain");
        DeviceGeocoder.addresses.add(address);
    }

    /** The device's network location reports a fix. */
    static void locate(Activity a, double lat, double lng) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling runs the app's location listener before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user who signed up elsewhere (password "pw", e-mail name@example.com). */
    static StubSeed seed(String name) throws Exception {
        return new StubSeed(server.getAddress(), name, "pw", "en");
    }

    /** The launcher activity as the system builds it, past its intro. */
    static MainActivity start() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        Activity intro = launchNext(main);
        // The intro is given 2000 ms before its result is handed back.
        shadowOf(Looper.getMainLooper()).idleFor(2000, MILLISECONDS);
        returnResult(main, intro);
        return main;
    }

    /** The tutorial's last page, one of its buttons, and the screen MainActivity opens for it. */
    static <T extends Activity> T fromTutorial(MainActivity main, int button) {
        Activity tutorial = launchNext(main);
        ViewPager pager = tutorial.findViewById(R.id.tutorial_view_pager);
        // The last page sits at count minus one, whatever the page count.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        tutorial.findViewById(button).performClick();
        returnResult(main, tutorial);
        return launchNext(main);
    }

    /** Back from a screen MainActivity opened for result, as the system resumes it. */
    static void back(MainActivity main, Activity child) {
        returnResult(main, child);
        // Handing back the result alone does not resume MainActivity. The header refresh that
        // tests check comes with the resume.
        mainController.pause().resume();
        settle();
    }

    /** A known user logged in through the tutorial's log-in, back at the tabs. */
    static MainActivity loggedIn(String name) throws Exception {
        seed(name);
        MainActivity main = start();
        LoginActivity login = fromTutorial(main, R.id.tutorial_button_login);
        logIn(login, name, "pw");
        waitFor(login::isFinishing);
        back(main, login);
        return main;
    }

    static void logIn(LoginActivity login, String name, String password) {
        type(login, R.id.login_edit_text_emai_or_username, name);
        type(login, R.id.login_edit_text_password, password);
        click(login, R.id.login_button_login);
    }

    /** The screen {@code from} opens once its request has answered. */
    static <T extends Activity> T next(Activity from) {
        // This waits until the request's answer has started the next screen.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return launchNext(from);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void touch(Activity a, int id) {
        // The touch is a single touch-down event at (0, 0) with zero down and event times.
        a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The message of the dialog on top (empty if none), which the user then closes. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The first text in the dialog is taken as its message, and only while the dialog shows.
        String shown = d != null && d.isShowing() ? texts(d.getWindow().getDecorView()).get(0) : "";
        // Dismissing it means a later call finds it not showing and returns "".
        if (d != null) d.dismiss();
        settle();
        return shown;
    }

    /** The dialog that a request's answer opens, which the user then closes. */
    static String awaitDialog() {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The wait also needs text, so a dialog that is still empty is not read.
            return d != null && d.isShowing() && !texts(d.getWindow().getDecorView()).isEmpty();
        });
        return dialog();
    }

    /** The user named in the drawer's header, or null when it offers log in and sign up. */
    static String header(Activity a) {
        // The logged-in part of the header is hidden when logged out.
        if (a.findViewById(R.id.navigation_drawer_header_relative_layout_logged).getVisibility() != View.VISIBLE) return null;
        return text(a, R.id.navigation_drawer_header_name);
    }

    /** The drawer's profile entry (list position 6, below the header and the first section). */
    static void drawerProfile(Activity a) {
        ((ListView) a.findViewById(R.id.navigation_list_view)).performItemClick(null, 6, 0);
    }

    static void pickLanguage(SignUpEditActivity signUp, String name) {
        // The adapter may be unset or empty at first, so the test waits for both.
        waitFor(() -> signUp.languageAdapter != null && signUp.languageAdapter.getCount() > 0);
        click(signUp, R.id.signup_spinner_language);
        // The language list is taken as the first child of the latest dialog's content.
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            // The adapter index is used as the list position.
            if (name.equals(signUp.languageAdapter.getLanguage(i).getLanguage())) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        // A name not in the list fails the test.
        throw new AssertionError("no " + name);
    }

    static void fillSignUp(SignUpEditActivity signUp, String name, String email, String password, String repeat) {
        type(signUp, R.id.signup_edit_text_email, email);
        type(signUp, R.id.signup_edit_edit_text_username, name);
        type(signUp, R.id.signup_edit_text_password, password);
        type(signUp, R.id.signup_edit_text_password_repeat, repeat);
    }
}
