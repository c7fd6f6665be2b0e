/*
 * Handles the answer to a JSON request: success saves the string with setLanguageJson and stamps
 * the current time, and an error zeroes that time and reports the message.
 */
package com.qualenex.android.app.aplication.main;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.prefs.JsonPrefs;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

class ListSyncCallback implements ResponseListener {

    final MainActivity activity;
    final SessionPrefs timestampStore;
    final JsonPrefs dataStore;

    ListSyncCallback(MainActivity activity, SessionPrefs timestampStore, JsonPrefs dataStore) {
        this.activity = activity;
        this.timestampStore = timestampStore;
        this.dataStore = dataStore;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast requires a String payload. The time written next is the same setLanguageTime
        // value the other sync callbacks in this package write.
        dataStore.setLanguageJson((String) data);
        timestampStore.setLanguageTime(System.currentTimeMillis());
    }

    @Override
    public void onError(String errorMessage) {
        // Zeroing happens even for an empty message; only a non-empty one is logged and shown.
        timestampStore.setLanguageTime(0L);
        if (!errorMessage.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, errorMessage);
            activity.showMessage(errorMessage);
        }
    }

}
