package com.qualenex.android.app.utils.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.vending.billing.BillingService;
import com.qualenex.android.app.DeviceParts;
import com.qualenex.android.app.R;
import com.qualenex.android.app.ServerTestCase;
import com.qualenex.android.app.StubSeed;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.aplication.main.WordDetailActivity;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.adapter.NavigationItem;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The ad on the four ad screens, decided by the store's answer (online) or the saved code (offline). */
public class PremiumCheckerTest extends ServerTestCase {
    private final Context app = RuntimeEnvironment.getApplication();
    private QualenexPrefs prefs;

    @Before
    public void device() throws Exception {
        DeviceParts.freshInstall();
        DeviceParts.installPlayServices();
        prefs = QualenexPrefs.getInstance(app);
    }

    private static int ad(Activity screen) {
        return screen.findViewById(R.id.ad_view).getVisibility();
    }

    /** Taps a drawer entry (the list's header comes first) and builds the screen it opens, if any. */
    private static <T extends Activity> T drawer(Activity from, NavigationItem item) {
        shadowOf((ListView) from.findViewById(R.id.navigation_list_view)).performItemClick(item.ordinal() + 1);
        // Peeking leaves the started activity queued for launchNext; null when the entry opens no
        // screen.
        return shadowOf(from).peekNextStartedActivity() == null ? null : launchNext(from);
    }

    @Test
    public void theStoresUnpaidAnswerShowsTheAdAndClearsTheSavedCode() throws Exception {
        DeviceParts.returningUser("joy", "en");
        String id = new StubSeed(server.getAddress(), "kim", "pw", "en").word("tree", "en", "").pronounce("tree", "en");
        // The code valid for this device; the store's unpaid answer online must still clear it.
        prefs.setCode(AppUtils.getPremiumHash(app));
        MainActivity main = DeviceParts.startApp();
        assertEquals(View.VISIBLE, ad(main));
        assertEquals("", prefs.getCode());

        Intent detail = new Intent(app, WordDetailActivity.class).putExtra("pronunciation", id);
        // With the code cleared, the three other ad screens show the ad as well.
        Activity[] others = {drawer(main, NavigationItem.ADDWORD), drawer(main, NavigationItem.RECORDPRON),
                Robolectric.buildActivity(WordDetailActivity.class, detail).setup().get()};
        for (Activity screen : others) {
            assertEquals(screen.getLocalClassName(), View.VISIBLE, ad(screen));
        }
    }

    @Test
    public void offlineTheSavedCodeDecides() throws Exception {
        DeviceParts.returningUser("lia", "en");
        // Offline the store is not asked, so getPlayPurchase stays -1 and the saved code alone
        // decides.
        DeviceParts.network(false);
        prefs.setCode(AppUtils.getPremiumHash(app));
        MainActivity main = DeviceParts.startApp();
        assertEquals(View.GONE, ad(main));
        assertEquals(-1, prefs.getPlayPurchase());
        assertEquals(AppUtils.getPremiumHash(app), prefs.getCode());

        // A code that differs from this device's hash shows the ad on the next screen opened.
        prefs.setCode("a code saved on another device");
        assertEquals(View.VISIBLE, ad(drawer(main, NavigationItem.ADDWORD)));
    }

    @Test
    public void theDrawersPremiumEntryStartsAPurchaseThatStaysUnpaid() throws Exception {
        DeviceParts.returningUser("max", "en");
        MainActivity main = DeviceParts.startApp();
        // The counter is static and outlives each test, so only its increase is checked.
        int started = BillingService.getPurchaseRequestCount();
        // The premium entry opens no screen; it only starts a purchase.
        assertNull(drawer(main, NavigationItem.PRO));
        assertEquals(started + 1, BillingService.getPurchaseRequestCount());
        assertEquals(View.VISIBLE, ad(drawer(main, NavigationItem.ADDWORD)));
        // The purchase never completes, so no code is saved.
        assertEquals("", prefs.getCode());
    }
}
