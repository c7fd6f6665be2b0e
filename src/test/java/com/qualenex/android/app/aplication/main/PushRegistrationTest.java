/*
 * Checks when the app sends its push registration id to the server. With Play services present, a
 * login through the tutorial registers the id exactly once and caches it with an expiry one week
 * ahead. A returning user with an unexpired cached id sends nothing, and an expired one registers
 * again. Without Play services a dialog offers them, nothing is sent and the main screen stays
 * open.
 */
package com.qualenex.android.app.aplication.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.qualenex.android.app.DeviceParts;
import com.qualenex.android.app.R;
import com.qualenex.android.app.ServerTestCase;
import com.qualenex.android.app.utils.prefs.NotificationPrefs;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Push registration after login or the intro: Play services, the GCM stand-in, the server. */
public class PushRegistrationTest extends ServerTestCase {
    /**
     * The registration id the app is expected to obtain. The server records it as "user:" followed
     * by this id.
     */
    static final String GCM_ID = "YOUR_GCM_SENDER_ID:com.qualenex.android.app";
    /**
     * One week in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000.
     */
    static final long WEEK = 7L * 24 * 3600 * 1000;

    @Before
    public void device() throws Exception {
        DeviceParts.freshInstall();
    }

    /**
     * Lets pending work settle, then keeps only the entries prefixed with this user's name, so
     * registrations from other tests' users are ignored.
     */
    private List<String> sent(String user) {
        settle();
        List<String> all = server.getGcmRegistrations();
        all.removeIf(r -> !r.startsWith(user + ":"));
        return all;
    }

    @Test
    public void loginRegistersThePushIdWithTheServerOnce() throws Exception {
        DeviceParts.installPlayServices();
        DeviceParts.account("pia", "en");
        // Clearing the session makes the app start logged out, on the tutorial.
        SessionPrefs.getInstance(RuntimeEnvironment.getApplication()).clear();

        MainActivity main = DeviceParts.startApp();
        Activity tutorial = launchNext(main);
        tutorial.findViewById(R.id.tutorial_button_login).performClick();
        // The tutorial's login choice is returned to main, which then opens the login screen.
        returnResult(main, tutorial);
        Activity login = launchNext(main);
        ((EditText) login.findViewById(R.id.login_edit_text_emai_or_username)).setText("pia");
        ((EditText) login.findViewById(R.id.login_edit_text_password)).setText("secret");
        login.findViewById(R.id.login_button_login).performClick();
        waitFor(login::isFinishing);
        returnResult(main, login);

        waitFor(() -> !sent("pia").isEmpty());
        // Exactly one entry shows the id was sent once.
        assertEquals(List.of("pia:" + GCM_ID), sent("pia"));
        NotificationPrefs prefs = NotificationPrefs.getInstance(main);
        assertEquals(GCM_ID, prefs.getRegisterId());
        long left = prefs.getExpirationTime() - System.currentTimeMillis();
        // The expiry is set to now plus a week at registration. Allowing a minute for the test,
        // `left` must fall between 604,740,000 and 604,800,000.
        assertTrue(left > WEEK - 60000 && left <= WEEK);
    }

    @Test
    public void theIdIsSentAgainOnlyAfterSevenDays() throws Exception {
        DeviceParts.installPlayServices();
        DeviceParts.returningUser("rui", "en");
        NotificationPrefs prefs = NotificationPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Kept from a registration six days ago: the check after the intro sends nothing.
        prefs.setRegisterId(GCM_ID);
        // WEEK / 7 leaves one day, as after a registration six days ago.
        prefs.setExpirationTime(System.currentTimeMillis() + WEEK / 7);
        DeviceParts.startApp();
        // Unexpired, so the start sends nothing.
        assertEquals(List.of(), sent("rui"));

        // A day later it has expired: the next start registers and keeps it a new week.
        prefs.setExpirationTime(System.currentTimeMillis() - 1);
        DeviceParts.startApp();
        waitFor(() -> !sent("rui").isEmpty());
        assertEquals(List.of("rui:" + GCM_ID), sent("rui"));
        // The new expiry is again at least a week minus a minute ahead.
        assertTrue(prefs.getExpirationTime() > System.currentTimeMillis() + WEEK - 60000);
    }

    @Test
    public void withoutPlayServicesTheLibraryOffersToGetThem() throws Exception {
        // Play services are not installed here.
        DeviceParts.returningUser("sol", "en");
        MainActivity main = DeviceParts.startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Get Google Play services"));
        assertEquals(List.of(), sent("sol"));
        // The missing services do not close the main screen.
        assertFalse(main.isFinishing());
    }
}
