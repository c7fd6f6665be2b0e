/*
 * Keeps one lazily connected BillingService in a static field, shared by the premium check and the
 * purchase. checkPremium hands the result of isPurchased to the callback before it returns.
 * release disconnects and clears the field, so the next check or purchase connects again.
 */
package com.qualenex.android.app.utils.premium;

import android.app.Activity;

import com.android.vending.billing.BillingService;

/**
 * Asks the store's billing service whether premium was bought, and starts its purchase.
 */
public class PremiumChecker {

    // Store product id of premium
    private static final String PREMIUM_PRODUCT_ID = "premium";

    private static BillingService billingService;

    /**
     * Connects with the application context rather than the activity, so the static field can
     * outlive the activity that first asked.
     */
    private static BillingService getBillingService(Activity activity) {
        if (billingService == null) {
            billingService = BillingService.connect(activity.getApplicationContext());
        }
        return billingService;
    }

    public static void checkPremium(Activity activity, PremiumCheckCallback callback) {
        callback.onPremiumChecked(getBillingService(activity).isPurchased(PREMIUM_PRODUCT_ID));
    }

    public static void purchasePremium(Activity activity) {
        getBillingService(activity).purchase(activity, PREMIUM_PRODUCT_ID);
    }

    /**
     * Does nothing when no service is connected, so it can be called more than once.
     */
    public static void release() {
        if (billingService != null) {
            billingService.disconnect();
            billingService = null;
        }
    }
}
