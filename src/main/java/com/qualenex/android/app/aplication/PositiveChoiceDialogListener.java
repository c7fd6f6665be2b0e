package com.qualenex.android.app.aplication;

import android.content.DialogInterface;

/**
 * Closes the two-choice dialog and then reports the positive answer, if a callback was given.
 */
class PositiveChoiceDialogListener implements DialogInterface.OnClickListener {
    final QualenexActivity activity;
    final TwoChoiceCallback callback;

    /**
     * A null callback is allowed; the click then only closes the dialog.
     */
    PositiveChoiceDialogListener(QualenexActivity activity, TwoChoiceCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Dismisses through activity.alertDialog, not the dialog argument, so that field must still
     * hold this dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cleared first so the callback starts from a state with no dialog set.
        activity.alertDialog.dismiss();
        activity.alertDialog = null;
        if(callback!=null){
            callback.onPositive();
        }
    }
}//PositiveChoiceDialogListener
