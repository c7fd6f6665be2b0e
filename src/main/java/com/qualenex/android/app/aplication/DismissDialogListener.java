/*
 * Button handler that dismisses the activity's current alert dialog and nulls the field, so the
 * next dialog request is no longer blocked.
 */
package com.qualenex.android.app.aplication;

import android.content.DialogInterface;

/**
 * Dismisses the current alert dialog.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final QualenexActivity activity;

    DismissDialogListener(QualenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.alertDialog.dismiss();
        activity.alertDialog = null;
    }
}
