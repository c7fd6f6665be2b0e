/*
 * Handles the response to the single repeated login that LoginHandler sends after a busy-session
 * error. It reuses the parent's listener, owner, context and password and follows the same success
 * path through parseSession. It has no retry branch, so a second busy-session answer is localized
 * and reported like any other error.
 */
package com.qualenex.android.app.utils.api;

import android.util.Log;

import com.qualenex.android.app.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import static com.qualenex.android.app.AppConstants.LOG_TAG;

class LoginRetryHandler implements PostCallback {

    // ##########################################################################
    // PROPERTIES
    // ##########################################################################

    final LoginHandler parent;

    // ##########################################################################
    // CONSTRUCTOR
    // ##########################################################################

    LoginRetryHandler(LoginHandler parent) {
        this.parent = parent;
    }

    // ##########################################################################
    // PUBLIC METHODS
    // ##########################################################################

    @Override
    public void onError() {
        // A transport failure on the retry is reported as an empty error, without the log line the
        // first attempt writes.
        parent.listener.onError("");
    }

    @Override
    public void onSuccess(String jsonString) {
        DebugLog.logMessage("JSON: " + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.getString(ApiKeys.status).equals("ok")) {
                DebugLog.logMessage("-----> OK");
                parent.listener.onSuccess(parent.owner.parseSession(parent.context, jsonString, parent.password));
            } else {
                if (json.has(ApiKeys.errorMessage)) {
                    String errorTranslated = json.getString(ApiKeys.errorMessage);
                    // A repeated DEVICE_SESSION_BUSY answer also ends up here, and localize maps
                    // it to R.string.error_session_started.
                    Log.e(LOG_TAG, "Login json give error status:      " + errorTranslated);
                    String errorMsg = ErrorMessages.localize(parent.context, errorTranslated);
                    parent.listener.onError(errorMsg);
                } else {
                    Log.e(LOG_TAG, "Login json give non indentificate error");
                    parent.listener.onError("");
                }
            }
        } catch (JSONException e) {
            parent.listener.onError("");
            e.printStackTrace();
        }
    }
}
