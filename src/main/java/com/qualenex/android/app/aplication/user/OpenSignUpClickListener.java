package com.qualenex.android.app.aplication.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualenex.android.app.aplication.main.MainActivity;

/**
 * Sign-up button of the login screen; finishing here reports success to the caller even though no
 * login was made.
 */
class OpenSignUpClickListener implements View.OnClickListener {

    final LoginActivity activity;

    /**
     * The result reports RESULT_OK with the flag, so the caller must check the flag to tell this
     * apart from a login.
     */
    OpenSignUpClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    // Return to the previous activity with the flag set in the result
    @Override
    public void onClick(View v) {
        // setResult below must precede finish; set after finish, the caller would not receive it.
        Intent i = activity.getIntent();
        // Pass the flag to the previous activity
        i.putExtra(MainActivity.LOGIN_REGISTER_EXTRA, true);
        // The activity's own launch intent is reused as the result, so extras it was started with
        // go back along with the flag.
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
