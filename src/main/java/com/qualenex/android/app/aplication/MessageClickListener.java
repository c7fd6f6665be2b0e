package com.qualenex.android.app.aplication;

import android.view.View;

/**
 * Opens the chat list, the same action as the MESSAGE drawer entry.
 */
class MessageClickListener implements View.OnClickListener {
    final QualenexActionActivity activity;

    MessageClickListener(QualenexActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openChatListScreen();
    }
}
