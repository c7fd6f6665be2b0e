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
 * Handles the register request result; on success the returned session is stored and the screen
 * closes with RESULT_OK.
 */
class SignUpCallback implements ResponseListener {

    final SignUpSubmitClickListener parent;

    SignUpCallback(SignUpSubmitClickListener parent) {
        this.parent = parent;
    }

    // Callback function, called when a response arrives successfully
    @Override
    public void onSuccess(Object response) {
    	// Hide progress dialog box
    	parent.activity.hideProgress();
		// Get session that Api returns
		UserSession session = (UserSession) response;
		// Save session of user
        SessionPrefs.getInstance(parent.activity).setSession(session);
        // Set the result and finish
		parent.activity.setResult(Activity.RESULT_OK);
    	parent.activity.finish();
    }

    // Callback function, called when a response or a connection error arrives
    @Override
    public void onError(String message) {
    	// Hide progress dialog box
    	parent.activity.hideProgress();
    	// Only the exact email or username unavailable codes clear the matching field; other
    	// non-empty messages are logged and shown, empty ones ignored.
    	if (!message.isEmpty() && message.equals(ErrorMessages.EMAIL_UNAVAILABLE)) {
    		// Display a message notifying that email is not available
    		parent.activity.showMessage(R.string.dialog_email_not_available);
    		// Clear the text view of the email
    		parent.activity.emailField.setText("");
    	} else if (!message.isEmpty() && message.equals(ErrorMessages.USERNAME_UNAVAILABLE)) {
			// Display a message notifying that username is not available
			parent.activity.showMessage(R.string.dialog_username_not_available);
			// Clear the text view of the username
			parent.activity.usernameField.setText("");
		} else if (!message.isEmpty()) {
			// Enter in log the error message
			Log.e(AppConstants.LOG_TAG, message);
    		// Display a message with the error
    		parent.activity.showMessage(message);
		}
    }
}
