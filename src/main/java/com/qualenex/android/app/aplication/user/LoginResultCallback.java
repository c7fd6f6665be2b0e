package com.qualenex.android.app.aplication.user;

import android.app.Activity;
import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.R;
import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.api.ErrorMessages;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

/**
 * Handles the login request result for the activity held by the given button listener; every
 * outcome first hides the progress dialog.
 */
class LoginResultCallback implements ResponseListener {

    final LoginButtonListener handler;

    LoginResultCallback(LoginButtonListener handler) {
        this.handler = handler;
    }

    // Callback function, called when a response arrives successfully
    @Override
    public void onSuccess(Object response) {
        // Hide progress dialog box
        handler.activity.hideProgress();
        // Get session of user
        UserSession session = (UserSession) response;
        // Save session of user
        SessionPrefs.getInstance(handler.activity).setSession(session);
        // Set the result and finish
        handler.activity.setResult(Activity.RESULT_OK);
        // The session is saved before finishing so the caller sees a stored session when it gets
        // RESULT_OK.
        handler.activity.finish();
    }

    // Callback function, called when a response or a connection error arrives
    @Override
    public void onError(String message) {
        // Hide progress dialog box
        handler.activity.hideProgress();
        // An empty message is silently ignored; only the exact login-incorrect code clears the
        // password, any other text is logged and shown as is.
        if (!message.isEmpty() && message.equals(ErrorMessages.LOGIN_INCORRECT)) {
            // Display a message to notify that login is incorrect
            handler.activity.showMessage(R.string.dialog_login_incorrect);
            // Clear last password typed
            handler.activity.passwordField.setText("");
        } else if (!message.isEmpty()) {
            // Enter in log the error message
            Log.e(AppConstants.LOG_TAG, message);
            // Display a message with the error
            handler.activity.showMessage(message);
        }
    }
}
