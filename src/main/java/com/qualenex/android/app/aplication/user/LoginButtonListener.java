/*
 * Checks the login form and, when both fields are filled and a connection is available, shows
 * progress and calls QualenexApi.login with the username or email, an MD5 hash of the password and
 * the device id. The outcome is delivered to LoginResultCallback.
 */
package com.qualenex.android.app.aplication.user;

import android.view.View;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.api.QualenexApi;

class LoginButtonListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginButtonListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// get username and password
		String usernameEmail = activity.usernameField.getText().toString();
		String passwordHash = AppUtils.md5(activity.passwordField.getText()
				.toString());

		// check entered data
		if (usernameEmail.isEmpty() || activity.passwordField.getText().toString().isEmpty()) {
			// Nothing is sent when either field is empty; the user sees the incomplete-form
			// message.
			activity.showMessage(R.string.dialog_all_gaps_not_completed);
		} else {

			// login
			if (activity.checkInternetConnection()) {

				// show progress dialog
				activity.showProgress();

				// get deviceId
				String deviceId = AppUtils.getDeviceId(activity);
				// The callback receives this listener rather than the activity.
				QualenexApi.getInstance().login(activity, usernameEmail,
						passwordHash, deviceId, new LoginResultCallback(this));
			}

		}
	}
}
