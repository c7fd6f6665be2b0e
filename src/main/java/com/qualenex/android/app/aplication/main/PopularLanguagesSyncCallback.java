/*
 * Handles the answer to a JSON request: success stores the string with setPopularLanguageJson and
 * stamps the current time with setLanguageTime. An error zeroes that same time and reports the
 * message.
 */
package com.qualenex.android.app.aplication.main;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.prefs.JsonPrefs;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

class PopularLanguagesSyncCallback implements ResponseListener {

    final MainActivity activity;
    final SessionPrefs timestampStore;
    final JsonPrefs dataStore;

    PopularLanguagesSyncCallback(MainActivity activity, SessionPrefs timestampStore, JsonPrefs dataStore) {
        this.activity = activity;
        this.timestampStore = timestampStore;
        this.dataStore = dataStore;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast requires a String payload; any other type throws ClassCastException before the
        // time is written.
        dataStore.setPopularLanguageJson((String) data);
        timestampStore.setLanguageTime(System.currentTimeMillis());
    }

    @Override
    public void onError(String errorMessage) {
        // The time is zeroed even for an empty message; only a non-empty one is logged and shown
        // to the user.
        timestampStore.setLanguageTime(0L);
        if (!errorMessage.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, errorMessage);
            activity.showMessage(errorMessage);
        }
    }

}
