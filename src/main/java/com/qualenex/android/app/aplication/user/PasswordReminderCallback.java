package com.qualenex.android.app.aplication.user;

import android.util.Log;
import android.view.View;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.api.ResponseListener;

/**
 * Handles the password reset request; success only reveals the confirmation text.
 */
class PasswordReminderCallback implements ResponseListener {

    final PasswordReminderClickListener parent;

    PasswordReminderCallback(PasswordReminderClickListener parent) {
        this.parent = parent;
    }

    // Callback function, called when a response arrives successfully
    @Override
    public void onSuccess(Object response) {
        // Display message, to confirm that the email has been sent
        parent.messageView.setVisibility(View.VISIBLE);
    }

    // Callback function, called when a response or a connection error arrives
    @Override
    public void onError(String message) {
        // The progress dialog is not touched here; an empty error message shows nothing, any other
        // text is logged and shown.
        if (!message.isEmpty()) {
            // Enter in log the error message
            Log.e(AppConstants.LOG_TAG, message);
            // Display a message with the error
            parent.activity.showMessage(message);
        }
    }
}
