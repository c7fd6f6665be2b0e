package com.qualenex.android.app.aplication.main;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.prefs.NotificationPrefs;

/**
 * Stores the push token only after the server accepts it.
 */
class AuthTokenCallback implements ResponseListener {

    final AuthTokenRequester parent;
    final String token;

    AuthTokenCallback(AuthTokenRequester authTokenRequester, String token) {
        this.parent = authTokenRequester;
        this.token = token;
    }

    @Override
    public void onSuccess(Object data) {
        NotificationPrefs.getInstance(parent.activity).setRegisterId(token);
        // Registration expires after one week
        NotificationPrefs.getInstance(parent.activity).setExpirationTime(System.currentTimeMillis() + 604800000L);
    }

    @Override
    public void onError(String errorMessage) {
        // An empty message is treated as a silent failure: nothing is logged or shown.
        if (!errorMessage.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, errorMessage);
            parent.activity.showMessage(errorMessage);
        }
    }

}
