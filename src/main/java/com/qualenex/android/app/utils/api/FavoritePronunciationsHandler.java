/*
 * Checks the favorite-pronunciations response relayed from an inner ResponseListener. On an "ok"
 * status it caches the raw JSON and resets the refresh bookkeeping before passing the body on.
 * Failures reach the wrapped callback either as a localized server message or as an empty string.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.prefs.JsonPrefs;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class FavoritePronunciationsHandler implements ResponseListener {

	final QualenexApi api;
	final ResponseListener callback;
	final Context context;

	FavoritePronunciationsHandler(QualenexApi api, ResponseListener callback, Context context) {
		this.api = api;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onSuccess(Object r) {
		// Expects the upstream result to be the raw response String, which is then parsed as JSON.
		String response = (String) r;
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString(ApiKeys.status);
			if (status.equals("ok")) {
				// cache the response and mark the favorites as freshly refreshed
				JsonPrefs.getInstance(context).setFavoritesJson(response);
				// The timestamp and the cleared update flag are written before callback.onSuccess,
				// so a listener that reads these prefs already sees the fresh state.
				TimeRefreshPrefs.getInstance(context).setTimeFavoritePronunciations(System.currentTimeMillis());
				TimeRefreshPrefs.getInstance(context).setUpdateFavoritePronunciations(false);
				callback.onSuccess(response);
			} else {
				if (json.has(ApiKeys.errorMessage)) {
					String errorMessage = json.getString(ApiKeys.errorMessage);
					Log.e(AppConstants.LOG_TAG, "getFavoritesOrOwnPronunciations json give status error:      " + errorMessage);
					callback.onError(ErrorMessages.localize(context, errorMessage));
				} else {
					Log.e(AppConstants.LOG_TAG, "getFavoritesOrOwnPronunciations json give non indentificate error");
					callback.onError("");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not JSON, or one that lacks the status key, lands here and is
			// reported with an empty message.
			callback.onError("");
		}
	}

	@Override
	public void onError(String response) {
		Log.e(AppConstants.LOG_TAG, "getFavoritesOrOwnPronunciations HttpGetAsyncTask error");
		callback.onError(ErrorMessages.localize(context, response));
	}
}
