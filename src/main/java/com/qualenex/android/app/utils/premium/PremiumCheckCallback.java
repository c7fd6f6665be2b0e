package com.qualenex.android.app.utils.premium;

/**
 * Receives the store's answer on whether the user bought premium.
 */
public interface PremiumCheckCallback {
    /**
     * Called on the caller's own thread, before PremiumChecker.checkPremium returns.
     */
    void onPremiumChecked(boolean isPremium);
}
