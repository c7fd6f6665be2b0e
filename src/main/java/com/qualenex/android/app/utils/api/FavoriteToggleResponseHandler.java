/*
 * Interprets the GET reply to a favorite add or remove request. Status "ok" signals success with
 * an empty payload. Any other status is reported through the callback with the server's
 * errorMessage localized via ErrorMessages, or with an empty string when that key is absent.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteToggleResponseHandler implements GetCallback {

	final QualenexApi api;
	final ResponseListener callback;
	final Context context;

	FavoriteToggleResponseHandler(QualenexApi api, ResponseListener callback, Context context) {
		this.api = api;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onError() {
		Log.e(AppConstants.LOG_TAG, "putOrRemovePronunciationAsFavorite HttpGetAsyncTask error");
		callback.onError("");
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString(ApiKeys.status);
			if (status.equals("ok")) {
				// The body is not forwarded, so callers only learn that the toggle succeeded.
				callback.onSuccess("");
			} else {
				if (json.has(ApiKeys.errorMessage)) {
					String errorMessage = json.getString(ApiKeys.errorMessage);
					Log.e(AppConstants.LOG_TAG, "putOrRemovePronunciationAsFavorite json give status error:      " + errorMessage);
					callback.onError(ErrorMessages.localize(context, errorMessage));
				} else {
					Log.e(AppConstants.LOG_TAG, "putOrRemovePronunciationAsFavorite json give non indentificate error");
					callback.onError("");
				}
			}
		} catch (JSONException e) {
			// Unparseable JSON or a missing status key is reported as an empty error.
			callback.onError("");
			e.printStackTrace();
		}
	}

}
