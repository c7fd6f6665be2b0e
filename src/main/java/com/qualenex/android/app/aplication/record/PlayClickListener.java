/*
 * Forwards taps on the RecordActivity play button to playRecording, which decides whether playback
 * may start.
 */
package com.qualenex.android.app.aplication.record;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final RecordActivity activity;

    PlayClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playRecording();
    }
}
