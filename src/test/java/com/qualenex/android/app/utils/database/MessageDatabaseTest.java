/*
 * Plays chats between a logged-in user and peers who send through the test server, then reads that
 * user's local message store. Rows are flattened to "sender:text", with a mark once the server's
 * id is known, so whole conversations compare as lists. Covers a sent message replacing its
 * pending copy, a resync adding no duplicates, a refused message failing and not being resent, and
 * the order of the conversation list.
 */
package com.qualenex.android.app.utils.database;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.chat.ChatActivity;
import com.qualenex.android.app.aplication.chat.ChatPeer;
import com.qualenex.android.app.aplication.chat.ChatTestCase;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.core.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The chat store's rules, through the socket callbacks, the push service and the chat screens that use it. */
public class MessageDatabaseTest extends ChatTestCase {

    /** The chat with {@code other} as a notification, a profile or a word's detail opens it. */
    static Activity openChat(String conversationId, String other) {
        // "0" is passed when no conversation exists yet. The first test then reads the real
        // idConversation from what the peer received.
        Intent intent = new Intent().putExtra("id", conversationId).putExtra("other", other);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** "sender:text", with "#" once the server has the message. */
    static List<String> rows(List<Message> messages) {
        List<String> out = new ArrayList<>();
        // An empty server id leaves the "#" off. A refused send shows as "ann2:hello", and one the
        // server has taken shows as "ann1:hello#".
        for (Message m : messages) out.add(m.getUserFrom() + ":" + m.getMessage() + (m.getIdMessageApi().isEmpty() ? "" : "#"));
        return out;
    }

    @Test
    public void aSentMessageReplacesItsPendingCopyAndAResyncAddsNoSecondRow() throws Exception {
        ChatPeer bob = peer("bob1");
        login("ann1");
        start();
        Activity chat = openChat("0", "bob1");
        send(chat, "hello");
        waitFor(() -> bob.received.size() == 1);
        String conversation = bob.received.get(0).getJSONObject("item").getString("idConversation");
        bob.send(conversation, "ann1", "hey");
        // Both rows carry "#": the sent message appears once, under its server id, and not as a
        // pending row plus the server's copy.
        waitFor(() -> rows(store("ann1").getMessagesByConversation(conversation)).equals(List.of("ann1:hello#", "bob1:hey#")));
        assertTrue(store("ann1").getPendingMessages().isEmpty());

        networkBack(); // the socket authenticates again and the server sends every message
        waitFor(() -> store("ann1").getLastMessageId().startsWith("peer-")); // hey, as the server sent it again
        // The resync sends messages that are already stored, and the same two rows remain.
        assertEquals(List.of("ann1:hello#", "bob1:hey#"), rows(store("ann1").getMessagesByConversation(conversation)));
    }

    @Test
    public void aRefusedMessageIsMarkedFailedAndTheOpenConversationTold() throws Exception {
        ChatPeer bob = peer("bob2");
        login("ann2");
        server.setChatAllowed("bob2", false);
        start();
        Activity chat = openChat("0", "bob2");
        send(chat, "hello");
        waitFor(() -> dialogMessage() != null);
        assertEquals("bob2 does not accept messages.", dialogMessage());
        assertEquals(List.of("ann2:hello"), rows(store("ann2").getMessagesByConversation("0")));

        server.setChatAllowed("bob2", true);
        store("ann2").saveMessage(pending("later", "ann2", "bob2"), false, false);
        networkBack(); // the pending ones are sent again, the failed one is not
        waitFor(() -> bob.received.size() == 1);
        settle();
        // Settling before the count gives any late send time to show up. Only "later" arrives, so
        // the failed "hello" was not sent again.
        assertEquals(1, bob.received.size());
        assertEquals("later", bob.received.get(0).getJSONObject("item").getString("message"));
    }

    @Test
    public void conversationsListTheirLastMessageLatestFirst() throws Exception {
        ChatPeer bob = peer("bob4");
        ChatPeer cat = peer("cat4");
        login("ann4");
        bob.send("0", "ann4", "from bob");
        cat.send("0", "ann4", "from cat");
        store("ann4").saveMessage(pending("from ann", "ann4", "bob4"), false, false);
        ActivityController<MainActivity> main = start();
        waitFor(() -> bob.received.size() == 1 && store("ann4").getPendingMessages().isEmpty());
        main.pause().resume(); // back on the tabs: the store is synced again
        waitFor(() -> store("ann4").getConversations().size() == 2);
        settle();
        ((View) badge(main.get()).getParent()).performClick();
        ListView rows = launchNext(main.get()).findViewById(R.id.conversation_list_listview);
        List<String> shown = new ArrayList<>();
        // subList(1, 4) joins each row's second to fourth texts, for example "bob4|1|from ann",
        // and leaves out the first.
        for (int i = 0; i < rows.getChildCount(); i++) shown.add(String.join("|", texts(rows.getChildAt(i)).subList(1, 4)));
        assertEquals(List.of("bob4|1|from ann", "cat4|1|from cat"), shown);
    }
}
