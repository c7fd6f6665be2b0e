/*
 * Receives the JSON text of an own-pronunciations request, caches it on success and passes the
 * result on to the wrapped ResponseListener. For an "ok" status, the text is stored in JsonPrefs,
 * the current time is recorded and the update flag is cleared in TimeRefreshPrefs, all before the
 * listener is told. Other statuses, unparseable text and incoming errors become onError calls with
 * a localized message or an empty string.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.utils.prefs.JsonPrefs;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import static com.qualenex.android.app.AppConstants.LOG_TAG;

class OwnPronunciationsHandler implements ResponseListener {

    // ##########################################################################
    // PROPERTIES
    // ##########################################################################

    private final QualenexApi owner;
    protected final ResponseListener listener;
    protected final Context context;

    // ##########################################################################
    // CONSTRUCTOR
    // ##########################################################################

    OwnPronunciationsHandler(QualenexApi owner, ResponseListener listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }


    // ##########################################################################
    // PUBLIC METHODS
    // ##########################################################################

    @Override
    public void onSuccess(Object objectString) {
        // The cast happens before the try, so the result handed in must be a String. The same
        // string is both cached and forwarded.
        String jsonString = (String)objectString;
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.getString(ApiKeys.status).equals("ok")) {
                JsonPrefs.getInstance(context).setOwnPronunciationsJson(jsonString);
                // The time is in milliseconds since the epoch, and it is written together with the
                // cleared update flag on the next line.
                TimeRefreshPrefs.getInstance(context).setTimeOwnPronunciations(System.currentTimeMillis());
                TimeRefreshPrefs.getInstance(context).setUpdateOwnPronunciations(false);
                // This call follows the three preference writes, so the listener sees the cache
                // already updated.
                listener.onSuccess(jsonString);
            } else {
                if (json.has(ApiKeys.errorMessage)) {
                    String errorTranslated = json.getString(ApiKeys.errorMessage);
                    Log.e(LOG_TAG, "getFavoritesOrOwnPronunciations json give status error:      " + errorTranslated);
                    String errorMsg = ErrorMessages.localize(context, errorTranslated);
                    listener.onError(errorMsg);
                } else {
                    Log.e(LOG_TAG, "getFavoritesOrOwnPronunciations json give non indentificate error");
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
        Log.e(LOG_TAG, "getFavoritesOrOwnPronunciations HttpGetAsyncTask error");
        // The error is localized here, so a known server text arrives translated and an empty
        // error stays empty.
        listener.onError(ErrorMessages.localize(context, error));
    }

}
