package com.qualenex.android.app.aplication.main;

import android.content.Intent;
import android.view.View;

import com.qualenex.android.app.aplication.chat.ChatActivity;
import com.qualenex.android.app.utils.database.MessageDatabase;

/**
 * Opens the chat with the author of the shown pronunciation.
 */
class ChatClickListener implements View.OnClickListener {
    final WordDetailActivity activity;

    ChatClickListener(WordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // getUser assumes a logged-in session; the message store is opened for the logged-in
        // username, not the author's.
        String author = activity.pronunciation.getUsername();
        // The conversation id is looked up in the logged-in user's store, as UserInfoClickListener
        // does.
        MessageDatabase db = MessageDatabase.getInstance(activity, activity.getUserSession().getUser().getUsername());
        String id = db.getConversationIdByUser(author);
        // The chat screen must read the same keys, "id" and "other".
        Intent i = new Intent(activity, ChatActivity.class);
        i.putExtra("id", id);
        i.putExtra("other", author);
        activity.startActivity(i);
    }
}
