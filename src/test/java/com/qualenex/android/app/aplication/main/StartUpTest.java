/*
 * Launches MainActivity as the launcher would and walks through its start-up. That covers the
 * intro opened for a result, the tutorial on a first run, the four tabs and, when a session
 * exists, the refresh of the stored language lists. Each test begins from a fresh install. A
 * launch followed by passIntro is the order each run needs before later steps can be seen. The
 * tutorial's shown flag persists in preferences, so a second launch within one test goes from the
 * intro straight to the tabs.
 */
package com.qualenex.android.app.aplication.main;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.qualenex.android.app.DeviceParts;
import com.qualenex.android.app.R;
import com.qualenex.android.app.ServerTestCase;
import com.qualenex.android.app.aplication.IntroActivity;
import com.qualenex.android.app.aplication.tutorial.TutorialActivity;
import com.qualenex.android.app.utils.prefs.JsonPrefs;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** MainActivity's start-up: the intro, the tutorial on a first run, the tabs, the language refresh. */
public class StartUpTest extends ServerTestCase {
    /**
     * Milliseconds in one day, used to age the stored language time.
     */
    static final long DAY = 24L * 3600 * 1000;
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        // Each test starts as a first run unless it stores state itself.
        DeviceParts.freshInstall();
    }

    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launcher intent starts MainActivity as from the home screen, and setup
        // drives it to the resumed state.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** The intro MainActivity opens for result 23 closes itself after its two seconds. */
    static void passIntro(MainActivity main) {
        Activity intro = launchNext(main);
        assertEquals(IntroActivity.class, intro.getClass());
        // Advancing the main looper by 2000 ms runs the intro's delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(2000, MILLISECONDS);
        assertTrue(intro.isFinishing());
        // The intro's result goes back to main, which then decides its next step.
        returnResult(main, intro);
    }

    @Test
    public void firstRunGoesFromTheIntroThroughTheTutorialToTheSearchTabLaterRunsSkipIt() {
        MainActivity main = launch();
        passIntro(main);
        Activity tutorial = launchNext(main);
        assertEquals(TutorialActivity.class, tutorial.getClass());
        ((ViewPager) tutorial.findViewById(R.id.tutorial_view_pager)).setCurrentItem(7);
        tutorial.findViewById(R.id.tutorial_text_skip).performClick();
        returnResult(main, tutorial);
        // After the tutorial returns, nothing more is started and the tabs are shown.
        assertNull(shadowOf(main).peekNextStartedActivity());

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        // Four tabs in this order, with Search selected, the pager on page 0 and the search button
        // visible.
        assertEquals(List.of("Search", "Added words", "Favorites", "Own pronunciations"), titles);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.frag_search_search_button_search).isShown());

        // The tutorial is marked shown: the next start goes from the intro straight to the tabs.
        MainActivity again = launch();
        passIntro(again);
        assertNull(shadowOf(again).peekNextStartedActivity());
        // main stays open once the intro is passed.
        assertFalse(again.isFinishing());
    }

    @Test
    public void leavingTheIntroClosesTheApp() {
        MainActivity main = launch();
        Activity intro = launchNext(main);
        intro.onBackPressed();
        returnResult(main, intro);
        // Backing out of the intro makes main finish without starting anything else.
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void withASessionTheLanguageListsAreFetchedWhenMissingOrOlderThanTwoDays() {
        JsonPrefs json = JsonPrefs.getInstance(app);
        SessionPrefs session = SessionPrefs.getInstance(app);
        // Marking the tutorial as shown keeps these launches from stopping at it.
        QualenexPrefs.getInstance(app).setTutorialShown();
        // Without a session nothing is fetched.
        launch();
        settle();
        // Without a session the language JSON stays empty.
        assertEquals("", json.getLanguageJson());

        DeviceParts.returningUser("lena", "en");
        launch();
        // With a session and no stored lists, one launch fetches all three lists and stamps the
        // time.
        waitFor(() -> !json.getLanguageJson().isEmpty() && !json.getPopularLanguageJson().isEmpty()
                && !json.getLanguagePairsJson().isEmpty() && session.getLanguageTime() > 0);

        long dayOld = System.currentTimeMillis() - DAY;
        session.setLanguageTime(dayOld);
        launch();
        settle();
        // A one-day-old time is within two days, so the launch leaves it unchanged.
        assertEquals(dayOld, (long) session.getLanguageTime());

        session.setLanguageTime(System.currentTimeMillis() - 3 * DAY);
        long start = System.currentTimeMillis();
        launch();
        // At three days old the lists are fetched again and the time is set at or after this
        // launch.
        waitFor(() -> session.getLanguageTime() >= start);
    }
}
