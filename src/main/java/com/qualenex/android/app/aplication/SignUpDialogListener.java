/*
 * Dialog button that closes the current alert dialog and starts the sign-up edit screen, expecting
 * a result back.
 */
package com.qualenex.android.app.aplication;

import android.content.DialogInterface;
import android.content.Intent;

import com.qualenex.android.app.aplication.user.SignUpEditActivity;

class SignUpDialogListener implements DialogInterface.OnClickListener {
    final QualenexActivity activity;

    SignUpDialogListener(QualenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.dismiss();
        // The reference is cleared before the new screen starts. The activity then has no open
        // dialog when it receives the result.
        activity.alertDialog = null;
        Intent signUpIntent = new Intent(activity, SignUpEditActivity.class);
        // Request code 22 lets the activity's result handler tell a sign-up reply apart from
        // login's 21.
        activity.startActivityForResult(signUpIntent, 22);

    }
}
