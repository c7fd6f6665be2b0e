/*
 * Receives the body of a pronounced-words search GET and checks its status field. When the status
 * is ok, it forwards owner.parseContent's result to the caller's ResponseListener. Error answers
 * are logged and become a localized error when a message is present, otherwise an empty one.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

class PronouncedWordsSearchCallback implements GetCallback {

    final QualenexApi owner;
    final ResponseListener callback;
    final Context context;

    PronouncedWordsSearchCallback(QualenexApi owner,
                              ResponseListener callback,
                              Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.getString(ApiKeys.status).equals("ok")) {
                // parseContent is called twice, first as a null check and then to produce the
                // delivered value. A null result becomes an empty error rather than a success.
                if (owner.parseContent(content) == null) {
                    callback.onError("");
                } else {
                    callback.onSuccess(owner.parseContent(content));
                }
            } else {
                // The server's errorMessage is optional. Its presence decides whether the caller
                // gets localized text or an empty string.
                if (jsonObject.has(ApiKeys.errorMessage)) {
                    String errorMessage = jsonObject.getString(ApiKeys.errorMessage);
                    Log.e(AppConstants.LOG_TAG, "obtainPronouncedWordsSearchApp json give status error:      " + errorMessage);
                    callback.onError(ErrorMessages.localize(context, errorMessage));
                } else {
                    Log.e(AppConstants.LOG_TAG, "obtainPronouncedWordsSearchApp json give non indentificate error");
                    callback.onError("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError("");
        }
    }

    /**
     * A failed GET also ends in an empty error, the same as bad JSON.
     */
    @Override
    public void onError() {
        Log.e(AppConstants.LOG_TAG,"obtainPronouncedWordsSearchApp HttpGetAsyncTask error");
        callback.onError("");
    }
}
