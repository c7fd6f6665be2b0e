/*
 * Completes sending a push registration token. Success stores the token and an expiry time in
 * NotificationPrefs. An error logs and shows any non-empty message and leaves the stored values as
 * they were.
 */
package com.qualenex.android.app.aplication.main;

import android.text.format.DateUtils;
import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.prefs.NotificationPrefs;

class RegistrationIdCallback implements ResponseListener {

    final RegistrationIdSender parent;
    final String token;

    RegistrationIdCallback(RegistrationIdSender sender, String token) {
        this.parent = sender;
        this.token = token;
    }

    @Override
    public void onSuccess(Object data) {
        // The token saved is the one given to the constructor; the response data is ignored.
        NotificationPrefs.getInstance(parent.activity).setRegisterId(token);
        // Registration expires after one week
        NotificationPrefs.getInstance(parent.activity).setExpirationTime(System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS);
    }

    @Override
    public void onError(String errorMessage) {
        // An empty message is dropped silently, and nothing is retried here.
        if (!errorMessage.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, errorMessage);
            parent.activity.showMessage(errorMessage);
        }
    }

}
