/*
 * Dialog button that closes the current alert and starts the login screen, expecting a result
 * back.
 */
package com.qualenex.android.app.aplication;

import android.content.DialogInterface;
import android.content.Intent;

import com.qualenex.android.app.aplication.user.LoginActivity;

class LoginDialogListener implements DialogInterface.OnClickListener{
    final QualenexActivity activity;

    LoginDialogListener(QualenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.dismiss();
        activity.alertDialog = null;
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        // Request code 21 tells the activity's result handler that the reply came from login. The
        // sign-up dialog uses 22 instead.
        activity.startActivityForResult(loginIntent, 21);
    }

}
