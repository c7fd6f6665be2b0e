package com.qualenex.android.app.aplication;

import android.content.DialogInterface;

/**
 * Closes the two-choice dialog and then reports the negative answer, if a callback was given.
 */
class NegativeChoiceDialogListener  implements DialogInterface.OnClickListener {
    final QualenexActivity activity;
    final TwoChoiceCallback callback;

    /**
     * A null callback is allowed; the click then only closes the dialog.
     */
    NegativeChoiceDialogListener(QualenexActivity activity, TwoChoiceCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Dismisses through activity.alertDialog, not the dialog argument, so that field must still
     * hold this dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed and cleared before the callback runs, so the callback can show a
        // new one.
        activity.alertDialog.dismiss();
        activity.alertDialog = null;
        if(callback!=null){
            callback.onNegative();
        }
    }
}
