/*
 * Completes signup in two steps. The POST reply is first checked for status "ok", and only then is
 * a login issued through the api with the user's username, the MD5 of the password and the device
 * id. The login outcome reaches the original callback via SignupLoginCallback, so the caller gets
 * one success or error covering both signup and login.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.core.User;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class SignupResponseHandler implements PostCallback {

	final QualenexApi api;
	final ResponseListener callback;
	final Context context;
	/**
	 * Kept so that its credentials can be reused for the follow-up login.
	 */
	final User user;

	SignupResponseHandler(QualenexApi api, ResponseListener callback, Context context, User user) {
		this.api = api;
		this.callback = callback;
		this.context = context;
		this.user = user;
	}

	@Override
	public void onError() {
		Log.e(AppConstants.LOG_TAG, "Signup HttpPostAsyncTask error");
		callback.onError("");
	}

	@Override
	public void onSuccess(String response) {
		DebugLog.logMessage("JSON: " + response);
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString(ApiKeys.status);
			if (status.equals("ok")) {
				// lets login
				api.login(context, user.getUsername(), AppUtils.md5(user.getPassword()), AppUtils.getDeviceId(context), new SignupLoginCallback(this));

			} else {
				if (json.has(ApiKeys.errorMessage)) {
					String errorMessage = json.getString(ApiKeys.errorMessage);
					Log.e(AppConstants.LOG_TAG, "Signup json give error status:      " + errorMessage);
					// A rejected signup never triggers the login, and the caller receives the
					// localized server message instead.
					callback.onError(ErrorMessages.localize(context, errorMessage));
				} else {
					Log.e(AppConstants.LOG_TAG, "Signup json give non indentificate error");
					callback.onError("");
				}
			}
		} catch (JSONException e) {
			callback.onError("");
			e.printStackTrace();
		}
	}
}
