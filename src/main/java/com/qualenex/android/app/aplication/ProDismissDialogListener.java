/*
 * Dismiss button of the three-choice pro dialog. It closes the dialog, clears the activity's
 * reference, and reports the dismissal to the callback.
 */
package com.qualenex.android.app.aplication;

import android.content.DialogInterface;

class ProDismissDialogListener implements DialogInterface.OnClickListener {
    final QualenexActivity activity;
    final ThreeChoiceCallback callback;

    ProDismissDialogListener(QualenexActivity activity, ThreeChoiceCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.dismiss();
        activity.alertDialog = null;
        // With no callback, the click only closes the dialog, and no preference is written.
        if(callback!=null){
            callback.onProDismissed();
        }
    }
}//ProDismissDialogListener
