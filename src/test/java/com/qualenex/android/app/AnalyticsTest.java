/*
 * Launches the app for a returning user and reads the analytics tracker's screen-name field after
 * each step: the main screen, the intro it opens, the pager's second page, and four screens opened
 * from the navigation drawer. Each name is read just after its screen appears, so the expected
 * list follows the order in which the screens are shown.
 */
package com.qualenex.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.utils.adapter.NavigationItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Each screen names itself to the app's analytics tracker. */
public class AnalyticsTest extends ServerTestCase {

    /**
     * Clears the app's static stores and installs Play services before each test, so the tracker
     * and the launch see no state left by an earlier test.
     */
    @Before
    public void device() throws Exception {
        DeviceParts.freshInstall();
        DeviceParts.installPlayServices();
    }

    @Test
    public void eachScreenReportsItsName() {
        DeviceParts.returningUser("ria", "en");
        QualenexApplication app = (QualenexApplication) RuntimeEnvironment.getApplication();
        Tracker tracker = app.getTracker(TrackerType.APP_TRACKER);
        List<String> screens = new ArrayList<>();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        screens.add(tracker.get("&cd"));
        Activity intro = launchNext(main);
        screens.add(tracker.get("&cd"));
        // Advances the main looper two seconds so the intro finishes before its result goes back
        // to the main activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        returnResult(main, intro);

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        screens.add(tracker.get("&cd"));
        ListView drawer = (ListView) main.findViewById(R.id.navigation_list_view);
        for (NavigationItem item : new NavigationItem[]{NavigationItem.CREDITS, NavigationItem.ADDWORD,
                NavigationItem.RECORDPRON, NavigationItem.MESSAGE}) {
            // The drawer position is ordinal + 1, so each list row is one place after the
            // NavigationItem order.
            shadowOf(drawer).performItemClick(item.ordinal() + 1);
            launchNext(main);
            screens.add(tracker.get("&cd"));
        }
        assertEquals(List.of("Search", "Intro", "MyAddedWords", "Credits", "AddWord", "RecordList", "ChatList"), screens);
    }
}
