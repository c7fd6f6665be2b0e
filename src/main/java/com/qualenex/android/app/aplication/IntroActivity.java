package com.qualenex.android.app.aplication;

import android.os.Bundle;
import android.os.Handler;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The intro screen MainActivity opens for result 23; it closes itself with RESULT_OK after a short
 * time, and a back press leaves it with RESULT_CANCELED.
 */
public class IntroActivity extends QualenexActivity {

    /**
     * How long the intro stays on screen, in milliseconds.
     */
    static final long INTRO_DURATION_MS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // The cast holds only while the app's application class is QualenexApplication; any other
        // class throws ClassCastException here.
        Tracker t = ((QualenexApplication) getApplication()).getTracker(TrackerType.APP_TRACKER);
        t.setScreenName("Intro");
        t.send(new HitBuilders.AppViewBuilder().build());

        // new Handler() binds to the main looper because onCreate runs there; nothing in this
        // class removes the posted task.
        new Handler().postDelayed(new FinishWithResultTask(new FinishActivityCallback(this)), INTRO_DURATION_MS);
    }
}
