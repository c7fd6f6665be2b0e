/*
 * Stand-in for the Play Store's in-app billing service, which no registry serves.
 * It answers "not purchased" and never completes a purchase. Only a test's own call to
 * setPurchasedForTest may make it answer otherwise.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

public class BillingService {

    private static boolean purchased = false;
    private static int purchaseRequests = 0;

    public static BillingService connect(Context context) {
        return new BillingService();
    }

    /** Whether the product was bought. */
    public boolean isPurchased(String productId) {
        return purchased;
    }

    /** Starts a purchase; the stand-in does not complete it and returns false. */
    public boolean purchase(Activity activity, String productId) {
        purchaseRequests++;
        return false;
    }

    public void disconnect() {
    }

    /** For tests only. */
    public static void setPurchasedForTest(boolean value) {
        purchased = value;
    }

    /** For tests only: how many purchases were started. */
    public static int getPurchaseRequestCount() {
        return purchaseRequests;
    }
}
