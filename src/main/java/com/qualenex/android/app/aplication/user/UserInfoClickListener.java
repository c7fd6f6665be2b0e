package com.qualenex.android.app.aplication.user;

import android.content.Intent;
import android.view.View;

import com.qualenex.android.app.aplication.chat.ChatActivity;
import com.qualenex.android.app.utils.database.MessageDatabase;

/**
 * Profile action button: edit for the user's own profile, otherwise a chat with the viewed user.
 */
class UserInfoClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    UserInfoClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The chat case reads the conversation id from the database opened for the logged-in user's
     * name.
     */
    @Override
    public void onClick(View v) {
        // If is the profile of user, button is Edit profile
        if (activity.isOwnProfile) {
            Intent i = new Intent(activity, SignUpEditActivity.class);
            i.putExtra(SignUpEditActivity.EXTRA_MODE, SignUpEditActivity.MODE_EDIT);
            activity.startActivity(i);
        } else {
            // Else, button is Send message
            // Open a new chat activity for the user on this profile
            MessageDatabase db = MessageDatabase.getInstance(activity, activity.getUserSession().getUser().getUsername());
            // Get the id of conversation
            String id = db.getConversationIdByUser(activity.userInfo.getUserInfoValues().getUsername());
            // Open a chat activity
            Intent i = new Intent(activity, ChatActivity.class);
            // The id may be whatever the lookup returns when no conversation exists yet; the chat
            // screen receives it as is.
            i.putExtra("id", id);
            i.putExtra("other", activity.userInfo.getUserInfoValues().getUsername());
            i.putExtra("from_userinfo", true);
            activity.startActivity(i);
        }
    }
}
