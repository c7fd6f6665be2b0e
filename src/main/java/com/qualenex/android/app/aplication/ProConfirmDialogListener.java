/*
 * Confirm button of the three-choice pro dialog. It closes the dialog, clears the activity's
 * reference, and then reports the confirmation to the callback.
 */
package com.qualenex.android.app.aplication;

import android.content.DialogInterface;

class ProConfirmDialogListener implements DialogInterface.OnClickListener {
    final QualenexActivity activity;
    final ThreeChoiceCallback callback;

    ProConfirmDialogListener(QualenexActivity activity, ThreeChoiceCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.dismiss();
        activity.alertDialog = null;
        // A null callback is allowed, and the click then only closes the dialog.
        if(callback!=null){
            callback.onProConfirmed();
        }
    }
}//ProConfirmDialogListener
