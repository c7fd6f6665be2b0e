/*
 * Handles the GET response of a logout request for a ResponseListener. An "ok" status gives
 * onSuccess with an empty string. An error status gives onError with the localized server message,
 * or an empty string when there is none. A transport failure also gives an empty error.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import static com.qualenex.android.app.AppConstants.LOG_TAG;

class LogoutHandler implements GetCallback {
    // ##########################################################################
    // PROPERTIES
    // ##########################################################################

    private final QualenexApi owner;
    protected final ResponseListener listener;
    protected final Context context;

    // ##########################################################################
    // CONSTRUCTOR
    // ##########################################################################

    LogoutHandler(QualenexApi owner, ResponseListener listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }


    // ##########################################################################
    // PUBLIC METHODS
    // ##########################################################################

    @Override
    public void onError() {
        Log.e(LOG_TAG, "Logout HttpGetAsyncTask error");
        listener.onError("");
    }

    @Override
    public void onSuccess(String jsonString) {
       try {
           JSONObject json = new JSONObject(jsonString);
           // A missing status key makes getString throw JSONException, which the first catch
           // reports as an empty error.
           if (json.getString(ApiKeys.status).equals("ok")) {
                listener.onSuccess("");
           } else {
               if (json.has(ApiKeys.errorMessage)) {
                   String errorTranslated = json.getString(ApiKeys.errorMessage);
                   Log.e(LOG_TAG, "Logout json give error status:      " + errorTranslated);
                   String errorMsg = ErrorMessages.localize(context, errorTranslated);
                   listener.onError(errorMsg);
               }
               else {
                   Log.e(LOG_TAG, "Logout json give non indentificate error");
                   listener.onError("");
               }
           }
       }
       catch (JSONException e) {
           listener.onError("");
           e.printStackTrace();
       }
       catch (Exception e) {
           // This catches any other exception raised in the try, including one from the listener's
           // own callbacks, and reports it as an empty error.
           listener.onError("");
           e.printStackTrace();
       }
    }
}
