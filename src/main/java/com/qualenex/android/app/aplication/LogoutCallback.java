/*
 * Handles the logout reply started from the navigation header. On success it clears stored
 * notification, refresh, JSON and session data, disconnects the web socket and restarts the main
 * screen. On failure it only reports the error.
 */
package com.qualenex.android.app.aplication;

import android.content.Intent;
import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.api.WebSocketClient;
import com.qualenex.android.app.utils.prefs.JsonPrefs;
import com.qualenex.android.app.utils.prefs.NotificationPrefs;
import com.qualenex.android.app.utils.prefs.SessionPrefs;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;

/**
 * The type Logout Callback.
 */
class LogoutCallback implements ResponseListener {

    final NavigationHeaderClickListener listener;

    LogoutCallback(NavigationHeaderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object object) {
        // The progress shown before the request is hidden first on both paths.
        listener.activity.hideProgress();
        DebugLog.logMessage("--> LOGOUT");
        NotificationPrefs.getInstance(listener.activity).clear();
        TimeRefreshPrefs.getInstance(listener.activity).clear();
        JsonPrefs.getInstance(listener.activity).clear();
        WebSocketClient.getInstance(listener.activity).disconnect();
        SessionPrefs.getInstance(listener.activity).clear();
        Intent intent = new Intent(listener.activity, MainActivity.class);
        listener.activity.startActivity(intent);
        // finish removes this screen from the back stack, so Back from the new main screen does
        // not return to it.
        listener.activity.finish();
    }

    @Override
    public void onError(String errorMsg) {
        listener.activity.hideProgress();
        // errorMsg must be non-null; an empty one is neither logged nor shown, and only the
        // progress is hidden.
        if (!errorMsg.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, errorMsg);
            listener.activity.showMessage(errorMsg);
        }
    }
}
