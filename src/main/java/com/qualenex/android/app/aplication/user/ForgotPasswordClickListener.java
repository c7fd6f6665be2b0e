/*
 * Click handler bound to a LoginActivity that starts PasswordReminderActivity with a plain
 * startActivity call, so no result comes back to the login screen.
 */
package com.qualenex.android.app.aplication.user;

import android.content.Intent;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {

    final LoginActivity activity;

    ForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    // Open the password reminder screen
    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, PasswordReminderActivity.class);
        activity.startActivity(i);
    }
}
