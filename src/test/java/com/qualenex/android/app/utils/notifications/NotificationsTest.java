/*
 * Delivers pushes the way the platform does: a RECEIVE broadcast for the app's package, then the
 * GCMIntentService that the receiver starts, built and handled directly. It then checks the
 * notifications posted through NotificationManager. Tapping a notification rebuilds MainActivity
 * from the intent its pending intent holds, and launchNext follows each screen opened after it.
 */
package com.qualenex.android.app.utils.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.qualenex.android.app.DeviceParts;
import com.qualenex.android.app.R;
import com.qualenex.android.app.ServerTestCase;
import com.qualenex.android.app.StubSeed;
import com.qualenex.android.app.aplication.chat.ChatActivity;
import com.qualenex.android.app.aplication.chat.ChatListActivity;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.aplication.main.WordDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pushes arriving through GCMBroadcastReceiver and GCMIntentService, and their notifications. */
public class NotificationsTest extends ServerTestCase {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void device() throws Exception {
        DeviceParts.freshInstall();
    }

    /** A push as Play services delivers it: the broadcast, then the service it starts. */
    private void push(String... extras) {
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // Extras arrive as key, value pairs, so push("type", "1", "id", id) puts type=1 and id=id,
        // and the arguments must come in pairs.
        for (int i = 0; i < extras.length; i += 2) gcm.putExtra(extras[i], extras[i + 1]);
        app.sendBroadcast(gcm);
        // Settling lets the broadcast reach its receiver, whose started service is read next.
        settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // The service is built from the exact intent the receiver started, so it handles the
        // push's extras.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
    }

    /** Taps a notification: the system starts what its pending intent holds. */
    private static MainActivity tap(Notification n) {
        // getSavedIntent gives the intent wrapped by the notification's pending intent, and
        // building MainActivity from it plays the system's start on a tap.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String text(Notification n, String key) {
        CharSequence s = n.extras.getCharSequence(key);
        return s == null ? null : s.toString();
    }

    @Test
    public void pronunciationPushOpensItsDetail() throws Exception {
        DeviceParts.returningUser("ana", "en");
        // Another user, ben, adds the word and pronounces it, and the returned id is the one the
        // push carries.
        String id = new StubSeed(server.getAddress(), "ben", "pw", "en").word("house", "en", "").pronounce("house", "en");

        push("type", "1", "id", id, "word", "house");
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("There is a new pronunciation of house", text(n, Notification.EXTRA_TEXT));

        WordDetailActivity detail = launchNext(tap(n));
        TextView word = (TextView) detail.findViewById(R.id.word_detail_tv_pronunciation);
        waitFor(() -> word.getText().length() > 0);
        assertEquals("house", word.getText().toString());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void chatPushesShowOneNotificationOpeningTheChatOrTheList() throws Exception {
        DeviceParts.returningUser("cai", "en");
        // The "<br />" is removed from the shown text, so "hi<br /> there" becomes "hi there".
        push("type", "3", "id", "7", "idMessage", "70", "user", "dan", "message", "hi<br /> there");
        Notification n = shadowOf(manager).getNotification(1);
        assertEquals("hi there", text(n, Notification.EXTRA_TEXT));
        assertEquals("1 message", text(n, Notification.EXTRA_SUMMARY_TEXT));

        // With one message, the tap goes to the chat list, which opens the chat with dan.
        ChatListActivity list = launchNext(tap(n));
        ChatActivity chat = launchNext(list);
        assertEquals("dan", ((TextView) chat.findViewById(R.id.converstaion_top_username)).getText().toString());

        push("type", "3", "id", "8", "idMessage", "80", "user", "eva", "message", "hello");
        push("type", "3", "id", "9", "idMessage", "90", "user", "fay", "message", "hey");
        n = shadowOf(manager).getNotification(1);
        // The two later pushes update notification 1 instead of adding more. The summary counts
        // only eva's and fay's messages, not dan's, which was already opened.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("2 messages from 2 chats", text(n, Notification.EXTRA_SUMMARY_TEXT));
        list = launchNext(tap(n));
        // With messages from two chats, the tap stops at the list and opens no chat.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aChatPushWithNoOneLoggedInIsDroppedAVotePushIsNot() throws Exception {
        push("type", "3", "id", "7", "idMessage", "71", "user", "dan", "message", "hi");
        // With no user logged in, the chat push posts nothing, while the vote push right after
        // still posts a notification.
        assertEquals(0, shadowOf(manager).size());
        push("type", "2", "id", "5", "word", "tree");
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your pronunciation of tree has a new vote", text(n, Notification.EXTRA_TEXT));
    }
}
