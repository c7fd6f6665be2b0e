/*
 * Chat tests from the app's start, with a `ChatPeer` on the server's socket as the other side.
 * They cover the sync at start, sending pending messages and storing incoming ones until the main
 * screen stops. They also open a conversation from a profile and reach the conversation list from
 * the toolbar. The unread badge is checked as pushes arrive and as conversations are read. A
 * blocked user is tagged in the title. The helpers read screen state by rendering adapter rows and
 * list children into strings.
 */
package com.qualenex.android.app.aplication.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.aplication.user.UserInfoActivity;
import com.qualenex.android.app.utils.widget.ConversationDetailLeftView;
import com.qualenex.android.app.utils.widget.ConversationDetailRightView;
import com.qualenex.android.app.utils.widget.ConversationListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The chat jobs from the app's start, the other user driven through the server's chat socket. */
public class ChatTest extends ChatTestCase {

    /** The conversation's rows: "#" a date, ">" own messages, "<" the other's. */
    static List<String> rows(ChatActivity chat) {
        // Each row is rendered fresh with no recycled view and classified by its view class. Date
        // rows contribute no text, and a message row contributes its first text. Example: ["#",
        // ">hello bob", "<hi ann"].
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chat.messageAdapter.getCount(); i++) {
            View v = chat.messageAdapter.getView(i, null, chat.conversationListView);
            String side = v instanceof ConversationDetailRightView ? ">" : v instanceof ConversationDetailLeftView ? "<" : "#";
            out.add(side + (side.equals("#") ? "" : texts(v).get(0)));
        }
        return out;
    }

    /** The texts of the conversation list's first row. */
    static List<String> firstRow(ChatListActivity list) {
        // Reads the ListView's first laid-out child, not an adapter item.
        return texts(list.conversationListView.getChildAt(0));
    }

    static ChatActivity openFirstConversation(ChatListActivity list) {
        // The click goes to the row's inner layout, which is what opens the conversation.
        list.conversationListView.getChildAt(0).findViewById(R.id.view_chat_list_relative_layout).performClick();
        return launchNext(list);
    }

    @Test
    public void syncSendsPendingAndStoresTheServersMessagesUntilTheLastScreenStops() throws Exception {
        ChatPeer bob = peer("bob1");
        login("ann1");
        // The peer's message goes out before the app starts, and an unsent own message is stored
        // locally with conversation "0".
        bob.send("0", "ann1", "are you there?");
        store("ann1").saveMessage(pending("written offline", "ann1", "bob1"), false, false);

        ActivityController<MainActivity> main = start();
        // Starting the main screen sends the pending message to the peer and empties the pending
        // list.
        waitFor(() -> bob.received.size() == 1 && store("ann1").getPendingMessages().isEmpty());
        assertEquals("written offline", bob.received.get(0).getJSONObject("item").getString("message"));
        // The conversation id is assigned by the sync and looked up by the other user.
        String conversation = store("ann1").getConversationIdByUser("bob1");
        waitFor(() -> texts(store("ann1").getMessagesByConversation(conversation)).contains("are you there?"));

        // Once the only screen has stopped, a live message from the peer is no longer stored.
        main.pause().stop();
        settle();
        bob.send(conversation, "ann1", "gone?");
        settle();
        assertFalse(texts(store("ann1").getMessagesByConversation(conversation)).contains("gone?"));
    }

    @Test
    public void conversationFromAProfile() throws Exception {
        ChatPeer bob = peer("bob2");
        login("ann2");
        MainActivity main = start().get();
        main.openUserProfile("bob2");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        UserInfoActivity profile = launchNext(main);
        profile.findViewById(R.id.user_info_image_button_edit_user_or_message).performClick();
        ChatActivity chat = launchNext(profile);
        assertEquals("bob2", title(chat));

        send(chat, "hello bob");
        send(chat, "are you there?");
        // Both own messages must reach the peer before it replies, so the row order is fixed.
        waitFor(() -> bob.received.size() == 2);
        bob.send("0", "ann2", "hi ann");
        waitFor(() -> rows(chat).contains("<hi ann"));
        // A date row comes first, then own messages, then the reply.
        assertEquals(List.of("#", ">hello bob", ">are you there?", "<hi ann"), rows(chat));
        // Row 3 is the reply, and its second text is its time.
        View live = chat.messageAdapter.getView(3, null, chat.conversationListView);
        assertTrue(texts(live).get(1).matches("\\d\\d:\\d\\d")); // its time, as the server stored it

        chat.findViewById(R.id.converstaion_top_info).performClick();
        // Opened from the profile, the top info closes the chat. Opened from the list, it opens
        // the profile instead.
        assertTrue(chat.isFinishing()); // back to the profile it came from
    }

    @Test
    public void conversationListFromTheToolbar() throws Exception {
        ChatPeer bob = peer("bob3");
        login("ann3");
        bob.send("0", "ann3", "hi ann");
        MainActivity main = start().get();
        waitFor(() -> store("ann3").getConversations().size() == 1);
        ((View) badge(main).getParent()).performClick();
        ChatListActivity list = launchNext(main);
        // The row shows the name, the unread count "1" and the last message.
        assertTrue(firstRow(list).containsAll(List.of("bob3", "1", "hi ann")));

        bob.send("0", "ann3", "still there?");
        waitFor(() -> firstRow(list).contains("still there?"));
        // A live message raises the row's count to 2.
        assertTrue(firstRow(list).contains("2"));
        assertTrue(firstRow(list).get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")); // the live message's date

        ChatActivity chat = openFirstConversation(list);
        // `subList(1, 3)` skips the leading date row.
        assertEquals(List.of("<hi ann", "<still there?"), rows(chat).subList(1, 3));
        waitFor(() -> !firstRow(list).contains("2")); // read: no count
    }

    @Test
    public void unreadBadge() throws Exception {
        ChatPeer bob = peer("bob4");
        login("ann4");
        MainActivity main = start().get();
        bob.send("0", "ann4", "one");
        waitFor(() -> store("ann4").getConversations().size() == 1);
        String conversation = store("ann4").getConversationIdByUser("bob4");
        // The badge counts pushes: m1 gives 1, m2 gives 2, the repeated m2 leaves it at 2, and m3
        // from conversation "9" gives 3.
        push(conversation, "m1", "bob4", "one");
        waitFor(() -> badge(main).isShown() && badge(main).getText().toString().equals("1"));
        bob.send(conversation, "ann4", "two");
        push(conversation, "m2", "bob4", "two");
        push(conversation, "m2", "bob4", "two"); // the same message again
        push("9", "m3", "cat4", "three");
        waitFor(() -> badge(main).getText().toString().equals("3"));

        ((View) badge(main).getParent()).performClick();
        ChatListActivity list = launchNext(main);
        assertEquals("3", badge(list).getText().toString());
        openFirstConversation(list);
        // Reading the peer's conversation removes its 2, leaving the 1 from the other
        // conversation.
        waitFor(() -> badge(list).getText().toString().equals("1")); // cat4's stays

        ConversationListView row = new ConversationListView(list); // a row first read, then written to
        // A row whose count was cleared to 0 must show the indicator again at 2.
        row.setUnRead(0);
        row.setUnRead(2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_chat_list_unread).getVisibility());
    }

    @Test
    public void aBlockedUserIsTaggedAndInfoOpensTheProfile() throws Exception {
        ChatPeer bob = peer("bob5");
        login("ann5");
        bob.send("0", "ann5", "hi");
        // The block is set on the server after the message and before the app starts.
        server.setBlocked("ann5", "bob5", true);
        MainActivity main = start().get();
        waitFor(() -> store("ann5").getConversations().size() == 1);
        ((View) badge(main).getParent()).performClick();
        ChatActivity chat = openFirstConversation(launchNext(main));
        assertEquals("bob5 (blocked)", title(chat));

        // Here the chat came from the list, so the info opens the peer's profile.
        chat.findViewById(R.id.converstaion_top_info).performClick();
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        UserInfoActivity profile = launchNext(chat);
        assertTrue(texts(profile.getWindow().getDecorView()).contains("bob5"));
    }
}
