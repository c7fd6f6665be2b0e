/*
 * Extracts the client IP address from a GET reply. The body is logged and parsed as JSON, and a
 * single string field read by a fixed key is passed to onSuccess. No status field is checked here.
 */
package com.qualenex.android.app.utils.api;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class IpAddressResponseHandler implements GetCallback {

	final QualenexApi api;
	final ResponseListener callback;

	IpAddressResponseHandler(QualenexApi api, ResponseListener callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onError() {
		Log.e(AppConstants.LOG_TAG, "obtainIP HttpGetAsyncTask error");
		callback.onError("");
	}

	@Override
	public void onSuccess(String response) {
		DebugLog.logMessage("IP JSON: " + response);
		try {
			JSONObject json = new JSONObject(response);
			String ipAddress = json.getString("YourFuckingIPAddress");
			callback.onSuccess(ipAddress);
		} catch (JSONException e) {
			// A non-JSON body or a missing key ends as an empty error.
			callback.onError("");
			e.printStackTrace();
		}
	}

}
