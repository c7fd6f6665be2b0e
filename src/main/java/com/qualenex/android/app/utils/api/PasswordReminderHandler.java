/*
 * Handles the POST response of a password reminder request for a ResponseListener. An "ok" status
 * gives onSuccess with an empty string, since nothing from the response is needed. An error status
 * gives onError with the localized server message, or an empty string when none is sent. Transport
 * and JSON failures also give an empty error.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import static com.qualenex.android.app.AppConstants.LOG_TAG;

class PasswordReminderHandler implements PostCallback {
    // ##########################################################################
    // PROPERTIES
    // ##########################################################################
    private final QualenexApi owner;
    protected final ResponseListener listener;
    protected final Context context;

    // ##########################################################################
    // CONSTRUCTOR
    // ##########################################################################

    PasswordReminderHandler(QualenexApi owner, ResponseListener listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }


    // ##########################################################################
    // PUBLIC METHODS
    // ##########################################################################

    @Override
    public void onError() {
        Log.e(LOG_TAG, "Signup HttpPostAsyncTask error");
        listener.onError("");
    }

    @Override
    public void onSuccess(String jsonString) {
        // The full response text goes to DebugLog before it is parsed.
        DebugLog.logMessage("JSON: " + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            // A missing status key makes getString throw JSONException, which the catch below
            // reports as an empty error.
            if (json.getString(ApiKeys.status).equals("ok")) {
                DebugLog.logMessage("PASSWORD REMINDER: GET IT");
                listener.onSuccess("");
            } else {
                if (json.has(ApiKeys.errorMessage)) {
                    String errorTranslated = json.getString(ApiKeys.errorMessage);
                    Log.e(LOG_TAG, "passwordReminder json give error status:      " + errorTranslated);
                    String errorMsg = ErrorMessages.localize(context, errorTranslated);
                    listener.onError(errorMsg);
                } else {
                    Log.e(LOG_TAG, "passwordReminder json give non indentificate error");
                    listener.onError("");
                }
            }
        } catch (JSONException e) {
            listener.onError("");
            e.printStackTrace();
        }
    }
}
