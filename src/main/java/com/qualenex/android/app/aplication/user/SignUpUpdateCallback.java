package com.qualenex.android.app.aplication.user;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.R;
import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.api.ErrorMessages;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

/**
 * Handles the profile update result; the local session is updated with the submitted user rather
 * than with the server response.
 */
class SignUpUpdateCallback implements ResponseListener {

    final SignUpSubmitClickListener parent;

    SignUpUpdateCallback(SignUpSubmitClickListener parent) {
        this.parent = parent;
    }

    // Callback function, called when a response arrives successfully
    @Override
    public void onSuccess(Object response) {
        // Hide progress dialog box
        parent.activity.hideProgress();
            // Updated user information
            UserSession userSession = parent.activity.getUserSession();
            // The session's user is replaced by the object sent in the request, including the
            // password entered on the form.
            userSession.setUser(parent.activity.user);
            // Save session of user
            SessionPrefs.getInstance(parent.activity).setSession(userSession);
        // Finish activity
        parent.activity.finish();
    }

    // Callback function, called when a response or a connection error arrives
    @Override
    public void onError(String message) {
        // Hide progress dialog box
        parent.activity.hideProgress();
        // Same error handling as registration: unavailable email or username clears that field,
        // other non-empty text is logged and shown.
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
