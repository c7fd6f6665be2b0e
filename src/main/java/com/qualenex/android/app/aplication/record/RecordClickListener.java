/*
 * Handles taps on the record donut. Once the RECORD_AUDIO permission is confirmed, it starts a
 * MediaRecorder that writes to activity.filePath and schedules RecordStopTask to end it. The donut
 * animation also serves as the guard against starting twice, and recordFailed rolls back the
 * shared state when the recorder cannot start.
 */
package com.qualenex.android.app.aplication.record;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.qualenex.android.app.R;

import java.io.IOException;

class RecordClickListener implements View.OnClickListener {

    final RecordActivity activity;

    RecordClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        int permissionCheck
                = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            // Without the permission this call only asks for it; recording does not start during
            // this tap.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    20);
        } else {
            recordSound();
        }

    }

    void recordSound() {
        // A running animation means a recording is under way, so repeated taps are ignored.
        if (!activity.donutsView.isAnimating()) {
            activity.donutsView.startAnimation();
            // Recording stops automatically after three seconds
            activity.handler.postDelayed(activity.stopRecordingTask, 3 * 1000);
            try {
                // Set before the recorder is configured, so playRecording stays blocked even while
                // the recorder is being prepared.
                activity.recording = true;
                activity.recorder = new MediaRecorder();
                activity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                activity.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                // HE_AAC is available from Jelly Bean (API 16) onward, and older devices use plain
                // AAC instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
                } else {
                    activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                }
                activity.recorder.setAudioChannels(2);
                // Records stereo at 44100 Hz with a target bit rate of 128 * 1000 = 128000 bits
                // per second.
                activity.recorder.setAudioEncodingBitRate(128 * 1000);
                activity.recorder.setAudioSamplingRate(44100);
                activity.recorder.setOutputFile(activity.filePath);

                // prepare must come before start; both throw the exception types caught below, and
                // recordFailed handles them the same way.
                activity.recorder.prepare();
                activity.recorder.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recordFailed();
            } catch (IOException e) {
                e.printStackTrace();
                recordFailed();
            }
        }
    }

    /**
     * Undoes a recording whose prepare or start failed: the timed stop is cancelled, the recorder
     * released and the user told.
     */
    private void recordFailed() {
        activity.handler.removeCallbacks(activity.stopRecordingTask);
        activity.recorder.release();
        activity.recorder = null;
        activity.recording = false;
        activity.showMessage(R.string.dialog_error_save_audio);
    }
}
