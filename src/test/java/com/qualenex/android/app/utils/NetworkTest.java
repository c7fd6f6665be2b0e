/*
 * Runs the app from a fresh install, with Play services installed, against the test server while
 * DeviceParts switches the device's network off and on. The first test taps a drawer entry while
 * offline and follows the dialog's positive button to the Wi-Fi settings. The second waits for the
 * user to be in chat on the server, drops the session while offline, and checks that only the
 * network's return brings the user back into chat.
 */
package com.qualenex.android.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.qualenex.android.app.DeviceParts;
import com.qualenex.android.app.R;
import com.qualenex.android.app.ServerTestCase;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.utils.adapter.NavigationItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** The network going away and coming back. */
public class NetworkTest extends ServerTestCase {

    @Before
    public void device() throws Exception {
        DeviceParts.freshInstall();
        DeviceParts.installPlayServices();
    }

    @Test
    public void anActionWithoutNetworkOffersTheWifiSettings() throws Exception {
        DeviceParts.returningUser("ivy", "en");
        MainActivity main = DeviceParts.startApp();
        settle();
        DeviceParts.network(false);
        // The drawer's profile entry (the list's header comes first).
        ListView drawer = (ListView) main.findViewById(R.id.navigation_list_view);
        shadowOf(drawer).performItemClick(NavigationItem.PROFILE.ordinal() + 1);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_internet_connection_description),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the button's click handling has finished before the started
        // activity and the dialog's state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theNetworkComingBackReconnectsTheChat() throws Exception {
        DeviceParts.returningUser("hal", "en");
        DeviceParts.startApp();
        waitFor(() -> server.isInChat("hal"));

        DeviceParts.network(false);
        // The server drops hal's chat session while the device is offline. The wait and the settle
        // give the app time to react, and the assert then shows it has not rejoined without a
        // network.
        server.dropChat("hal");
        waitFor(() -> !server.isInChat("hal"));
        settle();
        assertFalse(server.isInChat("hal"));

        DeviceParts.network(true);
        waitFor(() -> server.isInChat("hal"));
    }
}
