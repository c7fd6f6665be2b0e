/*
 * Shows the credits layout and, on each creation, reports a screen view named Credits through the
 * application's shared APP_TRACKER.
 */
package com.qualenex.android.app.aplication;

import android.os.Bundle;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The type Qualenex Credits Activity.
 */
public class CreditsActivity extends QualenexActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen name is set on the shared tracker, so it stays set for later hits on
        // APP_TRACKER until another screen changes it.
        setContentView(R.layout.activity_credits);

        // Get tracker.
        Tracker t = ((QualenexApplication) getApplication()).getTracker(
                TrackerType.APP_TRACKER);

        // Set screen name.
        t.setScreenName("Credits");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
