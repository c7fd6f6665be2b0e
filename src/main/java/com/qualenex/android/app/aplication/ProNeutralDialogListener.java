/*
 * Neutral button of the three-choice pro dialog. It closes the dialog, clears the activity's
 * reference, then reports the "later" choice to the callback.
 */
package com.qualenex.android.app.aplication;

import android.content.DialogInterface;

class ProNeutralDialogListener implements DialogInterface.OnClickListener {
    final QualenexActivity activity;
    final ThreeChoiceCallback callback;

    ProNeutralDialogListener(QualenexActivity activity, ThreeChoiceCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.dismiss();
        activity.alertDialog = null;
        // A null callback skips the report, leaving the dialog-close steps as the only effect.
        if(callback!=null){
            callback.onProLater();
        }
    }
}//ProNeutralDialogListener
