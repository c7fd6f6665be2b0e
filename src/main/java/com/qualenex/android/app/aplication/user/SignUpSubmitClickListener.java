package com.qualenex.android.app.aplication.user;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.api.QualenexApi;

/**
 * Submit button of the sign-up and edit screens; runs the checks for the current mode and sends
 * the request only when all pass.
 */
class SignUpSubmitClickListener implements View.OnClickListener {

    final SignUpEditActivity activity;

    SignUpSubmitClickListener(SignUpEditActivity activity) {
        this.activity = activity;
    }

    // When user clicks the submit button
    @Override
    public void onClick(View v) {
        // Hide virtual keyboard for input
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // v is used without a null check, so this must only be called with the clicked view.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Get strings of input components of screen
        String username = activity.usernameField.getText().toString();
        String email = activity.emailField.getText().toString();
        String password = activity.passwordField.getText().toString();
        String passwordRepeat = activity.passwordRepeatField.getText().toString();
        // Check if mode is signup
        if (activity.mode == SignUpEditActivity.MODE_SIGNUP) {
            // Sign-up needs every field, a chosen sex and a language; sex must be non-null here,
            // since isEmpty would throw on null.
            if (username.isEmpty() || email.isEmpty() ||
                    password.isEmpty() || passwordRepeat.isEmpty() ||
                    activity.sex.isEmpty() || activity.language == null) {
                // Display a message requesting to complete the gaps
                activity.showMessage(R.string.dialog_all_gaps_not_completed);
            } else {
                if (!AppUtils.isValidEmail(email)) {
                    // Display a message and verify the email
                    activity.showMessage(R.string.dialog_email_not_correct);
                } else {
                    // Passwords must be at least 4 characters: "abc" is rejected, "abcd" accepted.
                    if (activity.passwordField.getText().toString().length() < 4) {
                        // Display a message and verify the length of password
                        activity.showMessage(R.string.dialog_password_4);
                    } else {
                        if (!password.equals(passwordRepeat)) {
                            // If password dont match with password verification field, display a message
                            activity.showMessage(R.string.dialog_password_not_equals);
                        } else if (activity.gpsAddress == null) {
                            // A location with a resolved address is required, coordinates alone
                            // are not.
                            activity.showMessage(R.string.dialog_correct_location);
                        } else {
                            // Complete the user object before send it to server
                            activity.user.setUsername(username);
                            activity.user.setEmail(email);
                            activity.user.setPassword(password);
                            activity.user.setLongitude(activity.longitude);
                            activity.user.setLatitude(activity.latitude);
                            activity.user.setSex(activity.sex);
                            activity.user.setLanguage(activity.language);
                            // The user object is filled before the connection check, so it holds
                            // the new values even if nothing is sent.
                            if (activity.checkInternetConnection()) {
                                // Show progress dialog box
                                activity.showProgress();
                                // Use api to register in the app
                                QualenexApi.getInstance().register(activity, activity.user, activity.publicIp, new SignUpCallback(this));
                            }
                        }
                    }
                }
            }
        } else if (activity.mode == SignUpEditActivity.MODE_EDIT) {
            // In edit mode the email is always checked, while the password is checked only when
            // either password field is filled.
            if (!AppUtils.isValidEmail(email)) {
                // Display a message and verify the email
                activity.showMessage(R.string.dialog_email_not_correct);
            } else {
                // If some gap to check password is filled (maybe user wants to change his password)
                if (!password.isEmpty() || !passwordRepeat.isEmpty()) {
                    // Returns stop the edit flow early so a short or mismatched new password never
                    // reaches the location check or the request.
                    if (activity.passwordField.getText().toString().length() < 4) {
                        // Display a message and verify the length of password
                        activity.showMessage(R.string.dialog_password_4);
                        return;
                    } else {
                        if (!password.equals(passwordRepeat)) {
                            // If password dont match with password verification field, display a message
                            activity.showMessage(R.string.dialog_password_not_equals);
                            return;
                        }
                    }
                }
                if (activity.gpsAddress == null) {
                    activity.showMessage(R.string.dialog_correct_location);
                } else {
                    // Complete the user object before send it to server
                    activity.user.setUsername(activity.getUserSession().getUser().getUsername());
                    activity.user.setEmail(email);
                    // An empty password is passed on when both password fields were left blank.
                    activity.user.setPassword(password);
                    activity.user.setLongitude(activity.longitude);
                    activity.user.setLatitude(activity.latitude);
                    activity.user.setSex(activity.sex);
                    activity.user.setLanguage(activity.language);
                    if (activity.checkInternetConnection()) {
                        // Show progress dialog box
                        activity.showProgress();
                        // Use api to update the profile
                        QualenexApi.getInstance().updateProfile(activity, activity.user, new SignUpUpdateCallback(this));
                    }
                }
            }
        }
    }
}
