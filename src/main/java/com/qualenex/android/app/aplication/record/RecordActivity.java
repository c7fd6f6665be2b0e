/*
 * Screen where the user records a three-second pronunciation of one Word passed in the intent,
 * plays it back and uploads it. onCreate wires helper listeners that reach back into this
 * activity's package-private fields. RecordClickListener starts the MediaRecorder and schedules
 * RecordStopTask on the handler, and RecordStopTask stops the recorder and calls playRecording.
 * PlayClickListener replays the recording, and SendClickListener uploads the file together with
 * publicIp. The recording and resumed flags, together with the nullable player and recorder, are
 * the shared state that keeps these steps from overlapping.
 */
package com.qualenex.android.app.aplication.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.qualenex.android.app.aplication.QualenexActionActivity;
import com.qualenex.android.app.core.Word;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.widget.ProgressDonutsView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class RecordActivity extends QualenexActionActivity {

    /**
     * Created once in onCreate so the same instance is both posted and removed on handler;
     * removeCallbacks only cancels that instance.
     */
    Runnable stopRecordingTask;
    /**
     * True between onResume and onPause. RecordStopTask starts playback only while it is true, so
     * a recording that ends in the background is not played.
     */
    boolean resumed = false;
    /**
     * True while the MediaRecorder is running; playRecording refuses to start while it is set, so
     * the file is not read while it is still being written.
     */
    boolean recording = false;
    Handler handler = new Handler();
    /**
     * Null whenever nothing is playing; onPause, the completion listener and playback errors each
     * release it and set it back to null.
     */
    MediaPlayer player;
    /**
     * Set by RecordClickListener.recordSound and cleared by RecordStopTask or by recordFailed.
     */
    MediaRecorder recorder;
    /**
     * Default public IP sent with the upload, kept until the lookup answers and restored by
     * PublicIpCallback on error.
     */
    String publicIp = "192.168.1.1";
    /**
     * Both are fixed once per activity instance in onCreate, so every new recording on this screen
     * overwrites the same file. SendCallback deletes that file after a successful upload.
     */
    String filePath, fileName;
    ProgressDonutsView donutsView;
    private Button sendButton;
    private ImageButton playButton;

    @Override
    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.activity_record, null, true);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tracker t = ((QualenexApplication) getApplication()).getTracker(
                TrackerType.APP_TRACKER);
        t.setScreenName("Record");
        t.send(new HitBuilders.AppViewBuilder().build());

        // The caller must put a Word under the "word" extra, as WordClickListener does; the
        // language checks below dereference it straight away.
        final Word word = (Word) getIntent().getSerializableExtra("word");

        // Warns, without blocking recording, when the word's language differs from the user's own
        // language.
        if (!getUserSession().getUser().getLanguage().equals(word.getLanguage())) {
            String language = word.getLanguage().getLanguage().toLowerCase(Locale.getDefault());
            String alert = String.format(getResources().getString(R.string.dialog_native_language), language);
            showMessage(alert);
        }

        TextView recordWord = (TextView) findViewById(R.id.record_word);
        recordWord.setText(String.format(getResources().getString(R.string.label_record_word_record), word.getOriginal(), word.getLanguage().getLanguage()));

        // Adding the current millisecond count gives each opening of the screen its own file name
        // inside the app's private files directory.
        fileName = "captura_" + System.currentTimeMillis() + ".mp3";
        filePath = getFilesDir() + "/" + fileName;

        DebugLog.logMessage("PATH FILENAME: " + filePath);

        // Built before any click listener exists, so recordSound and recordFailed always find it
        // set.
        stopRecordingTask = new RecordStopTask(this);

        donutsView = (ProgressDonutsView) findViewById(R.id.record_progress_donuts_view);
        donutsView.setOnClickListener(new RecordClickListener(this));

        sendButton = (Button) findViewById(R.id.record_send_mp3);
        sendButton.setOnClickListener(new SendClickListener(this,word));

        playButton = (ImageButton) findViewById(R.id.record_ib_play);
        playButton.setOnClickListener(new PlayClickListener(this));

        // Without a connection the lookup is skipped and publicIp keeps its default.
        if (checkInternetConnection())
            QualenexApi.getInstance().fetchPublicIp(new PublicIpCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With resumed cleared, a RecordStopTask that fires while paused stops the recorder but
        // skips playback; releasing the player here also stops any sound that is playing.
        resumed = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Plays only when nothing is playing and recording has finished, and only when the file
     * exists; exceptions are logged and release the player, so a later tap tries again.
     */
    final void playRecording() {
        // A null player means nothing is playing; together with the recording check, this makes a
        // tap during playback or recording do nothing.
        if (player == null && !recording) {
            File audioFile = new File(filePath);
            if (audioFile.exists()) {
                // Logs the size in kilobytes: for example, 51200 bytes gives 51200 / 1024.0 =
                // 50.0.
                DebugLog.logMessage("FILE SIZE: " + audioFile.length() / 1024.0);
                try {
                    player = new MediaPlayer();
                    player.setDataSource(filePath);
                    player.prepare();
                    player.start();

                    // Once playback ends, this listener frees the player so that a later tap can
                    // play the file again.
                    player.setOnCompletionListener(new PlaybackCompletionListener(this));
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    player.release();
                    player = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    player.release();
                    player = null;
                }
            }
        }
    }

}
