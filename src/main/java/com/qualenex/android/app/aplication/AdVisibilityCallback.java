/*
 * Receives the result of a restore-purchase check for the ad-showing activity. It hides the given
 * ad view when a purchase is found.
 */
package com.qualenex.android.app.aplication;

import android.view.View;

import com.qualenex.android.app.utils.ResultListener;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

class AdVisibilityCallback implements ResultListener {

    final QualenexActionPubActivity activity;

    final PublisherAdView adView;

    AdVisibilityCallback(QualenexActionPubActivity activity, PublisherAdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onResult(boolean hasRestorePurchase) {
        // When the result is false, nothing changes, so the ad stays in its current visibility.
        if (hasRestorePurchase) {
            adView.setVisibility(View.GONE);
            // Writes -1, the same value ProDialogListener stores when the pro offer is confirmed
            // or dismissed.
            QualenexPrefs.getInstance(activity).setPlayPurchase(-1);
        }
    }
}//AdVisibilityCallback
