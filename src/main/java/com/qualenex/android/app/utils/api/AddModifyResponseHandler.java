/*
 * Adapts a POST result into ResponseListener calls. A transport failure becomes onError with an
 * empty string. A body parsed as JSON is forwarded whole to onSuccess only when its status field
 * equals "ok".
 */
package com.qualenex.android.app.utils.api;

import android.util.Log;

import com.qualenex.android.app.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

class AddModifyResponseHandler implements PostCallback {

	final QualenexApi api;
	final ResponseListener callback;

	AddModifyResponseHandler(QualenexApi api, ResponseListener callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onError() {
		Log.e(AppConstants.LOG_TAG, "addModify HttpGetAsyncTask error");
		callback.onError("");
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString(ApiKeys.status);
			// Any other status forwards the full raw body to onError as it arrived, not a
			// localized message.
			if (status.equals("ok")) {
				callback.onSuccess(response);
			} else {
				callback.onError(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onError("");
		}
	}
}
