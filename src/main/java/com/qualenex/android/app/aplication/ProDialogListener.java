/*
 * Stores the user's answer to the pro offer in preferences. Confirming and dismissing both write
 * -1, while "later" writes 0.
 */
package com.qualenex.android.app.aplication;

import com.qualenex.android.app.utils.premium.PremiumChecker;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

class ProDialogListener implements ThreeChoiceCallback {
    final QualenexActivity activity;

    ProDialogListener(QualenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProConfirmed() {
        // The preference is written before the purchase flow starts, so it holds -1 whatever that
        // flow returns.
        QualenexPrefs.getInstance(activity).setPlayPurchase(-1);
        PremiumChecker.purchasePremium(activity);
    }

    @Override
    public void onProLater() {
        // This is the one answer that stores 0 instead of -1.
        QualenexPrefs.getInstance(activity).setPlayPurchase(0);
    }

    @Override
    public void onProDismissed() {
        QualenexPrefs.getInstance(activity).setPlayPurchase(-1);
    }
}
