/*
 * Dialog button handler that dismisses the activity's current alert dialog and sets the activity's
 * alertDialog field back to null.
 */
package com.qualenex.android.app.aplication;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final QualenexActivity activity;

    CloseDialogListener(QualenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity's alertDialog must still be set here. Otherwise dismiss throws a
        // NullPointerException.
        activity.alertDialog.dismiss();
        activity.alertDialog = null;
    }
}
