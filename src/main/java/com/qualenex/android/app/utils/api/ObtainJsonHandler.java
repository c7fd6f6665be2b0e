/*
 * Generic handler for a GET response. It checks the JSON status and, when it is "ok", forwards the
 * unmodified JSON text to the ResponseListener for the caller to parse. Unlike the own-words and
 * own-pronunciations handlers, it stores nothing. Error statuses are localized, and parse errors
 * and transport failures give an empty error.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import static com.qualenex.android.app.AppConstants.LOG_TAG;

class ObtainJsonHandler implements GetCallback {
    // ##########################################################################
    // PROPERTIES
    // ##########################################################################

    private final QualenexApi owner;
    protected final ResponseListener listener;
    protected final Context context;

    // ##########################################################################
    // CONSTRUCTOR
    // ##########################################################################

    ObtainJsonHandler(QualenexApi owner, ResponseListener listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }

    // ##########################################################################
    // PUBLIC METHODS
    // ##########################################################################

    @Override
    public void onError() {
        Log.e(LOG_TAG, "obtainJSON HttpGetAsyncTask error");
        // GetCallback's onError carries no message, so the listener always gets an empty string
        // for a transport failure.
        listener.onError("");
    }

    @Override
    public void onSuccess(String jsonstring) {
        try {
            JSONObject json = new JSONObject(jsonstring);
            if (json.getString(ApiKeys.status).equals("ok")) {
                // The raw text is passed on, not the parsed object, so the caller parses it again.
                // A missing status key lands in the catch as an empty error.
                listener.onSuccess(jsonstring);
            } else {
                if (json.has(ApiKeys.errorMessage)) {
                    String errorTranslated = json.getString(ApiKeys.errorMessage);
                    Log.e(LOG_TAG, "ObtainJson json give status error:      " + errorTranslated);
                    String errorMsg = ErrorMessages.localize(context, errorTranslated);
                    listener.onError(errorMsg);
                }
                else {
                    Log.e(LOG_TAG, "ObtainJson json give non indentificate error");
                    listener.onError("");
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            listener.onError("");
        }
    }

}
