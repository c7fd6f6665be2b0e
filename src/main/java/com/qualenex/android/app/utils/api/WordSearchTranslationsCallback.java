/*
 * Receives the body of a word-translations search GET and checks its status field. When the status
 * is ok, it forwards owner.parseContent's result to the caller's ResponseListener. Error answers
 * are logged and become a localized error when a message is present, otherwise an empty one.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

class WordSearchTranslationsCallback implements GetCallback {

    final QualenexApi owner;
    final ResponseListener callback;
    final Context context;

    WordSearchTranslationsCallback(QualenexApi owner,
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
                // parseContent runs once as a null check and again to produce the value sent on. A
                // null result is turned into an empty error.
                if (owner.parseContent(content) == null) {
                    callback.onError("");
                } else {
                    callback.onSuccess(owner.parseContent(content));
                }
            } else {
                // errorMessage is optional. Only when it is present does the caller get text
                // localized through ErrorMessages with the stored context.
                if (jsonObject.has(ApiKeys.errorMessage)) {
                    String errorMessage = jsonObject.getString(ApiKeys.errorMessage);
                    Log.e(AppConstants.LOG_TAG, "obtainWordSearchTranslations json give status error:      " + errorMessage);
                    callback.onError(ErrorMessages.localize(context, errorMessage));
                } else {
                    Log.e(AppConstants.LOG_TAG, "obtainWordSearchTranslations json give non indentificate error");
                    callback.onError("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError("");
        }
    }

    /**
     * Transport failures reach the caller as the same empty error used for JSON failures.
     */
    @Override
    public void onError() {
        Log.e(AppConstants.LOG_TAG,"obtainWordSearchTranslations HttpGetAsyncTask error");
        callback.onError("");
    }
}
