/*
 * Handles the POST response of a user edit and reports it to a ResponseListener. A status of "ok"
 * gives onSuccess with an empty string, since no data from the response is passed on. An error
 * status gives onError with the localized server message, or an empty string when the server sends
 * none. A transport failure also gives an empty error.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import static com.qualenex.android.app.AppConstants.LOG_TAG;

class EditUserHandler implements PostCallback {

    // ##########################################################################
    // PROPERTIES
    // ##########################################################################

    private final QualenexApi owner;
    protected final ResponseListener listener;
    protected final Context context;

    // ##########################################################################
    // CONSTRUCTOR
    // ##########################################################################

    EditUserHandler(QualenexApi owner, ResponseListener listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }


    // ##########################################################################
    // PUBLIC METHODS
    // ##########################################################################

    @Override
    public void onError() {
        Log.e(LOG_TAG, "editUser HttpPostAsyncTask error");
        listener.onError("");
    }

    @Override
    public void onSuccess(String jsonstring) {
       try {
           JSONObject json = new JSONObject(jsonstring);
           // If the status key is absent, getString throws JSONException, which the first catch
           // reports as an empty error.
           if (json.getString(ApiKeys.status).equals("ok")) {
                listener.onSuccess("");
           } else {
               if (json.has(ApiKeys.errorMessage)) {
                   String errorTranslated = json.getString(ApiKeys.errorMessage);
                   Log.e(LOG_TAG, "editUser json give error status:      " + errorTranslated);
                   String errorMsg = ErrorMessages.localize(context, errorTranslated);
                   listener.onError(errorMsg);
               }
               else {
                   Log.e(LOG_TAG, "editUser json give non indentificate error");
                   listener.onError("");
               }
           }
       }
       catch (JSONException e) {
           listener.onError("");
           e.printStackTrace();
       }
       catch (Exception e) {
           // This catch takes any other exception raised in the try, including one thrown from
           // inside the listener's own callbacks, and reports it as an empty error.
           listener.onError("");
           e.printStackTrace();
       }
    }

}
