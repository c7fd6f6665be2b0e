/*
 * Runnable posted to the UI thread that shows the unread count on the message badge, or hides the
 * badge when the count is zero or less.
 */
package com.qualenex.android.app.aplication;

import android.view.View;

/**
 * The type Unread Badge Updater.
 */
class UnreadBadgeUpdater implements Runnable {

    final QualenexActionActivity activity;
    final int count;

    UnreadBadgeUpdater(QualenexActionActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        if (count > 0) {
            activity.messageCountView.setVisibility(View.VISIBLE);
            activity.messageCountView.setText(String.valueOf(count));
        } else {
            // INVISIBLE keeps the badge's space in the layout while hidden.
            activity.messageCountView.setVisibility(View.INVISIBLE);
        }
    }
}
