/*
 * Dialog button handler that closes the activity's current alert dialog and clears the activity's
 * reference to it.
 */
package com.qualenex.android.app.aplication;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final QualenexActivity activity;

    CancelDialogListener(QualenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.dismiss();
        // The activity's alertDialog must be non-null when clicked. Clearing it afterwards keeps a
        // stale dialog from being dismissed twice.
        activity.alertDialog = null;
    }
}
