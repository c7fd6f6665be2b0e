/*
 * Checks the email typed on the password reminder screen and asks the server to send a reset email
 * only when it is non-empty and well formed. The result goes to a PasswordReminderCallback that
 * holds this listener. That callback reads messageView to reveal the confirmation and uses
 * activity to show errors, so both fields must stay set while the request runs.
 */
package com.qualenex.android.app.aplication.user;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.api.QualenexApi;

class PasswordReminderClickListener implements View.OnClickListener {

    final PasswordReminderActivity activity;
    final EditText emailInput;
    final TextView messageView;

    PasswordReminderClickListener(PasswordReminderActivity activity, EditText emailInput, TextView messageView) {
        this.activity = activity;
        this.emailInput = emailInput;
        this.messageView = messageView;
    }

    @Override
    public void onClick(View v) {
        // Hide virtual keyboard for input
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Check data
        String email = emailInput.getText().toString();
        // The checks run in order, so an empty field gets the fill-in prompt rather than the
        // invalid-email message.
        if (email.isEmpty()) {
            // Display a message requesting to complete the gaps
            activity.showMessage(R.string.dialog_gap_not_completed);
        } else if (!AppUtils.isValidEmail(email)) {
            // Display a message and verify the email
            activity.showMessage(R.string.dialog_email_not_correct);
        } else {
            // Request server to send email to reset password
            QualenexApi.getInstance().requestPasswordReset(activity, email, new PasswordReminderCallback(this));
        }
    }
}
