/*
 * Sends an analytics screen view each time the main ViewPager selects a page. It maps pager
 * positions 0 to 3 to fixed screen names and ignores scroll events. The tracker comes from the
 * application object, so the app must be a QualenexApplication or the cast fails.
 */
package com.qualenex.android.app.aplication.main;

import android.support.v4.view.ViewPager;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.TrackerType;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

class PageTrackingListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    PageTrackingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Reports the selected page as a screen view
    @Override
    public void onPageSelected(int position) {
        QualenexApplication application = (QualenexApplication) activity.getApplication();
        Tracker tracker = application.getTracker(TrackerType.APP_TRACKER);
        // The cases must follow the pager's page order; for example, selecting position 2 reports
        // MyFavoritePronunciations. Positions above 3 match no case and send nothing.
        switch (position) {
            case 0:
                tracker.setScreenName("Search");
                // setScreenName stays on the tracker, so this name also applies to later hits
                // until another page changes it.
                tracker.send(new HitBuilders.AppViewBuilder().build());
                break;
            case 1:
                tracker.setScreenName("MyAddedWords");
                tracker.send(new HitBuilders.AppViewBuilder().build());
                break;
            case 2:
                tracker.setScreenName("MyFavoritePronunciations");
                tracker.send(new HitBuilders.AppViewBuilder().build());
                break;
            case 3:
                tracker.setScreenName("MyOwnPronunciations");
                tracker.send(new HitBuilders.AppViewBuilder().build());
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }

}
