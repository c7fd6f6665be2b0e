/*
 * Forwards each notification count change to the action activity, which updates its message
 * counter with the new count.
 */
package com.qualenex.android.app.aplication;

import com.qualenex.android.app.utils.database.NotificationListener;

class ActionIndexListener implements NotificationListener {

    final QualenexActionActivity activity;

    ActionIndexListener(QualenexActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotificationCountChanged(int count) {
        activity.updateMessageCount(count);

    }
}
