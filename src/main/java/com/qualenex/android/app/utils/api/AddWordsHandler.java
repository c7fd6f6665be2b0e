/*
 * Receives the JSON text of an own-words request as a ResponseListener, caches it on success and
 * passes the outcome on to the wrapped listener. For a response whose status is "ok", the text is
 * stored in JsonPrefs, the current time is recorded in TimeRefreshPrefs and the update flag is
 * cleared, all before the caller is told. Any other status, unparseable text or incoming error
 * becomes an onError call with a localized message or an empty string.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.utils.prefs.JsonPrefs;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import static com.qualenex.android.app.AppConstants.LOG_TAG;

/**
 * Handles the response for the user's own words. It mirrors OwnPronunciationsHandler but uses the
 * own-words cache and refresh fields.
 */
class AddWordsHandler implements ResponseListener {

    // ##########################################################################
    // PROPERTIES
    // ##########################################################################

    private final QualenexApi owner;
    protected final ResponseListener listener;
    protected final Context context;

    // ##########################################################################
    // CONSTRUCTOR
    // ##########################################################################

    AddWordsHandler(QualenexApi owner, ResponseListener listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }


    // ##########################################################################
    // PUBLIC METHODS
    // ##########################################################################

    @Override
    public void onSuccess(Object objectString) {
        // The cast runs before the try, so the result handed in must be a String. The raw text is
        // kept so the same string can be both cached and forwarded.
        String jsonString = (String)objectString;
        try {
            JSONObject json = new JSONObject(jsonString);
            // A missing status key makes getString throw JSONException, so the catch below reports
            // it as an empty error rather than as a server error.
            if (json.getString(ApiKeys.status).equals("ok")) {
                JsonPrefs.getInstance(context).setOwnWordsJson(jsonString);
                TimeRefreshPrefs.getInstance(context).setTimeOwnWords(System.currentTimeMillis());
                TimeRefreshPrefs.getInstance(context).setUpdateOwnWords(false);
                // This call comes last, so the cached text, the timestamp and the cleared flag are
                // already written when the listener runs.
                listener.onSuccess(jsonString);
            } else {
                if (json.has(ApiKeys.errorMessage)) {
                    String errorTranslated = json.getString(ApiKeys.errorMessage);
                    Log.e(LOG_TAG, "getAddWords json give status error:      " + errorTranslated);
                    String errorMsg = ErrorMessages.localize(context, errorTranslated);
                    listener.onError(errorMsg);
                } else {
                    Log.e(LOG_TAG, "getAddWords json give non indentificate error");
                    // An empty string means the server gave no reason; the listener cannot tell
                    // this apart from a parse failure.
                    listener.onError("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("");
        }
    }

    @Override
    public void onError(String error) {
        Log.e(LOG_TAG, "getAddWords HttpGetAsyncTask error");
        // The incoming text goes through localize, so a known server message such as "User not
        // found" reaches the listener translated, an unknown one arrives unchanged and an empty
        // one stays empty.
        listener.onError(ErrorMessages.localize(context, error));
    }

}
