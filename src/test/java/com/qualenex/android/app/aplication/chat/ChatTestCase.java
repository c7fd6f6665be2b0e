package com.qualenex.android.app.aplication.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenex.android.app.DeviceParts;
import com.qualenex.android.app.R;
import com.qualenex.android.app.ServerTestCase;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.core.Message;
import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.database.MessageDatabase;
import com.qualenex.android.app.utils.notifications.GCMIntentService;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Host steps of the chat tests: a fresh app process, other users online, the start, a push or the network arriving. */
public abstract class ChatTestCase extends ServerTestCase {
    private final List<ChatPeer> peers = new ArrayList<>();

    /**
     * A new app process: its singletons (bound to the application Robolectric replaces per test) are
     * dropped, the chat socket of the last one closed.
     */
    @Before
    public void freshProcess() throws Exception {
        DeviceParts.freshInstall();
    }

    /**
     * Closes each peer's connection after every test so none stays online into the next one.
     */
    @After
    public void closeSockets() {
        for (ChatPeer p : peers) p.close();
    }

    /** Another user, online on a device of its own. */
    protected ChatPeer peer(String name) throws Exception {
        ChatPeer peer = new ChatPeer(server.getAddress(), name);
        peers.add(peer);
        // Returns only once the peer has logged in on its socket, so anything sent to it right
        // after reaches a signed-in user.
        waitFor(() -> peer.authenticated);
        return peer;
    }

    /** This device logged in as {@code name}: signed up through the app's API, the session kept as the app keeps it. */
    protected static void login(String name) {
        DeviceParts.account(name, "en");
    }

    /** The main screen as the launcher builds it, on a device where this app version already ran. */
    protected static ActivityController<MainActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        // Storing the current version code marks this version as already run, so MainActivity
        // starts as it does on a later launch.
        QualenexPrefs.getInstance(app).setVersionCode(AppUtils.getVersionCode(app));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Takes the intro's intent off the started list, so a test's next getNextStartedActivity
        // sees only what the test itself started.
        shadowOf(main.get()).getNextStartedActivity(); // the intro, which closes itself
        return main;
    }

    protected static MessageDatabase store(String user) {
        return MessageDatabase.getInstance(RuntimeEnvironment.getApplication(), user);
    }

    /** An own message written while the app had no socket. */
    protected static Message pending(String text, String from, String to) {
        Message m = new Message();
        // nanoTime keeps the local ids of messages made in one test distinct.
        m.setIdMessageLocal("offline-" + System.nanoTime());
        m.setIdConversation("0");
        m.setUserFrom(from);
        m.setUserTo(to);
        m.setMessage(text);
        return m;
    }

    protected static List<String> texts(List<Message> messages) {
        List<String> out = new ArrayList<>();
        for (Message m : messages) out.add(m.getMessage());
        return out;
    }

    protected static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.converstaion_send_edittext)).setText(text);
        chat.findViewById(R.id.converstaion_send_button).performClick();
    }

    protected static String title(Activity chat) {
        return ((TextView) chat.findViewById(R.id.converstaion_top_username)).getText().toString();
    }

    /** The unread badge on the toolbar's messages action. */
    protected static TextView badge(Activity a) {
        return a.findViewById(R.id.letter_action_number_messages);
    }

    /** The message of the dialog on top, or null. */
    protected static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** A chat push as the device delivers it: to the manifest's receiver, then to the service that it starts. */
    protected static void push(String conversationId, String idMessage, String from, String text) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("type", "3").putExtra("id", conversationId).putExtra("idMessage", idMessage)
                .putExtra("user", from).putExtra("message", text));
        // The broadcast reaches the receiver only when the main looper runs; idling it lets the
        // receiver start the service before getNextStartedService reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the started service without running it; building it from that intent
        // and calling handleIntent runs the work synchronously.
        Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
    }

    /** The network coming back, as the system announces it to the manifest's receivers. */
    protected static void networkBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the broadcast so receivers that query the active network already read it as
        // connected.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
        // Runs the receivers now, so their effects are in place when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
