package com.qualenex.android.app.aplication.record;

/**
 * Ends a timed recording and plays it back if the activity is still in the foreground.
 */
class RecordStopTask implements Runnable {

    final RecordActivity activity;

    RecordStopTask(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs only for a recorder that recordSound started; a failed start cancels this task.
        activity.recorder.stop();
        activity.recorder.release();
        activity.recorder = null;
        activity.recording = false;
        // Playback starts automatically only when the screen is in the foreground.
        if (activity.resumed) {
            activity.playRecording();
        }
    }
}
