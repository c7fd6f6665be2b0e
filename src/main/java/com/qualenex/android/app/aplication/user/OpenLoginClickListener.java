package com.qualenex.android.app.aplication.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qualenex.android.app.aplication.main.MainActivity;

/**
 * Login button of the sign-up screen; returns RESULT_OK with the login-register flag, like the
 * sign-up button of the login screen.
 */
class OpenLoginClickListener implements View.OnClickListener {

    final SignUpEditActivity activity;

    OpenLoginClickListener(SignUpEditActivity activity) {
        this.activity = activity;
    }

    // Return to the previous activity with the flag set in the result
    @Override
    public void onClick(View v) {
        // Hide virtual keyboard for input
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Assumes a non-null clicked view for its window token.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // The launch intent is reused as the result, so its extras return along with the flag.
        Intent i = activity.getIntent();
        // Pass the flag to the previous activity
        i.putExtra(MainActivity.LOGIN_REGISTER_EXTRA, true);
        // setResult must come before finish; set later, the caller would not receive it.
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
