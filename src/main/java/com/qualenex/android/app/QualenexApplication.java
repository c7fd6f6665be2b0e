/*
 * Caches one analytics Tracker per TrackerType so every screen asking for the same key shares one
 * instance, creating it on first request.
 */
package com.qualenex.android.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The type Qualenex Android Application.
 */
public class QualenexApplication extends Application {

    public HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    /**
     * Gets tracker.
     *
     * @param trackerId the tracker id
     * @return the tracker
     */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        // Synchronized, so concurrent first requests for one key build only one tracker through
        // this method.
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            // APP_TRACKER is built from a property id string; GLOBAL_TRACKER loads an XML config,
            // and any other key falls to the ecommerce config.
            if (trackerId == TrackerType.APP_TRACKER) {
                t = analytics.newTracker("UA-XXXXXXXX-X");
            } else if (trackerId == TrackerType.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
