/*
 * Handles the two answers to the rate-the-app prompt. Both answers store -1 in the voted
 * preference; only "yes" then opens the store listing.
 */
package com.qualenex.android.app.aplication;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

class VoteDialogListener implements TwoChoiceCallback {
    final QualenexActivity activity;

    VoteDialogListener(QualenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        QualenexPrefs.getInstance(activity).setPlayVoted(-1);
        activity.openStoreListing();
    }

    @Override
    public void onNegative() {
        // A "no" is recorded the same way as a "yes", so the prompt state does not depend on the
        // answer.
        QualenexPrefs.getInstance(activity).setPlayVoted(-1);
        activity.showMessage(R.string.dialog_thanks_no_vote);
    }
}
