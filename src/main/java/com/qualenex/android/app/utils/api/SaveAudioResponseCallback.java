/*
 * Handles the answer to the add-pronunciation POST sent by AudioUploadCallback and reports it to
 * that owner's ResponseListener. The caller gets the raw response string on an ok status and the
 * server's error message, unlocalized, otherwise. Unparsable JSON or a failed request gives an
 * empty error.
 */
package com.qualenex.android.app.utils.api;

import android.util.Log;

import com.qualenex.android.app.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

class SaveAudioResponseCallback implements PostCallback {

    final AudioUploadCallback owner;

    SaveAudioResponseCallback(AudioUploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString(ApiKeys.status).equals("ok")) {
                // The caller receives the unparsed JSON text, not a model object.
                owner.callback.onSuccess(s);
            } else {
                if (jsonObject.has(ApiKeys.errorMessage)) {
                    String errorMessage = jsonObject.getString(ApiKeys.errorMessage);
                    Log.e(AppConstants.LOG_TAG, errorMessage);
                    owner.callback.onError(errorMessage);
                } else {
                    owner.callback.onError("");
                }
            }
        } catch (JSONException e) {
            owner.callback.onError("");
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        owner.callback.onError("");
    }
}
