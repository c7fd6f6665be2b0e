/*
 * Listens to ad lifecycle events on the ad-showing action activity and writes each one to the
 * debug log. No callback changes the ad or the activity.
 */
package com.qualenex.android.app.aplication;

import com.qualenex.android.app.utils.DebugLog;
import com.google.android.gms.ads.AdListener;

class AdLogListener extends AdListener{

    final QualenexActionPubActivity activity;

    AdLogListener(QualenexActionPubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        DebugLog.logMessage("  --  -- -- --   onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is logged as the number the ads library passes in.
        DebugLog.logMessage("  --  -- -- --   onAdFailedToLoad: "+errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        DebugLog.logMessage("  --  -- -- --   onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        DebugLog.logMessage("  --  -- -- --   onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        DebugLog.logMessage("  --  -- -- --   onAdOpened");
    }
}
