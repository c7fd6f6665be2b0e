/*
 * Detail screen for one pronunciation, fetched by the id from the launch extras. onCreate binds
 * the views, clears the notification named by "key_type" when present, and starts the fetch.
 * PronunciationLoadCallback then fills the fields and the action grid. The grid, play button and
 * chat row forward taps to separate listener classes that read this activity's fields. The play
 * button stays invisible until code outside onCreate reveals it.
 */
package com.qualenex.android.app.aplication.main;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.qualenex.android.app.aplication.QualenexActionPubActivity;
import com.qualenex.android.app.aplication.add.AddWordActivity;
import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.core.UserInfo;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;
import com.qualenex.android.app.utils.widget.ProgressHorizontalView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Shows one pronunciation, loaded by the id passed in the "pronunciation" extra.
 */
public class WordDetailActivity extends QualenexActionPubActivity {
    GridView pronunciationGrid;

    LinearLayout chatToLayout;
    TextView chatToText;

    TextView pronunciationText;
    ImageButton playButton;
    TextView pronunciationInfoText;
    TextView votesText;
    TextView listenText;
    TextView lastEditText;
    ProgressHorizontalView progressView;

    WordDetailActionAdapter wordAdapter;

    private String pronunciationId;

    Pronunciation pronunciation;

    // Set by PronunciationLoadCallback; the action grid shows them.
    int rate;
    boolean favorite;
    int voteCode;

    boolean loaded;
    UserInfo userInfo;
    int pageIndex;
    int pageSize;

    /**
     * Passes the pronunciation loaded by the callback to the add-word screen; before the load
     * completes this field is still null.
     */
    final void startAddWord() {
        Intent intent = new Intent(WordDetailActivity.this, AddWordActivity.class);
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_pronunciation", pronunciation);
        intent.putExtras(arguments);
        startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_word_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tracker t = ((QualenexApplication) getApplication()).getTracker(TrackerType.APP_TRACKER);
        t.setScreenName("WordDetail");
        t.send(new HitBuilders.AppViewBuilder().build());

        pronunciationGrid = (GridView) findViewById(R.id.word_detail_grid_view);
        progressView = (ProgressHorizontalView) findViewById(R.id.word_detail_progress);
        chatToLayout = (LinearLayout) findViewById(R.id.word_detail_linear_chat_to);
        chatToText = (TextView) findViewById(R.id.word_detail_linear_chat_to_text);
        pronunciationText = (TextView) findViewById(R.id.word_detail_tv_pronunciation);
        pronunciationInfoText = (TextView) findViewById(R.id.word_detail_tv_pronunciation_information);
        votesText = (TextView) findViewById(R.id.word_detail_tv_votes);
        listenText = (TextView) findViewById(R.id.word_detail_tv_listen);
        lastEditText = (TextView) findViewById(R.id.word_detail_tv_last_edit);
        playButton = (ImageButton) findViewById(R.id.word_detail_ib_play);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the screen does
        // not shift when it appears.
        playButton.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("pronunciation")) {
                pronunciationId = intent.getExtras().getString("pronunciation");
            }

            // Opened from a notification: the notification with the id given in "key_type" is
            // dismissed and the refresh-time preferences are cleared.
            if (intent.getExtras().containsKey("key_type")) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancel(intent.getExtras().getInt("key_type"));

                TimeRefreshPrefs timeRefreshPrefs = TimeRefreshPrefs.getInstance(WordDetailActivity.this);
                timeRefreshPrefs.clear();
            }

            // A missing or empty id finishes the screen without a fetch. Offline, no request is
            // made and the screen stays without data and without progress.
            if (pronunciationId == null || pronunciationId.equals("")) {
                finish();
            } else if (checkInternetConnection()) {
                showProgress();
                QualenexApi qualenexApi = QualenexApi.getInstance();
                qualenexApi.fetchExactPronunciation(this, ApiUrls.getExactPronunciationUrl(this, pronunciationId), new PronunciationLoadCallback(this));
            }
        }

        // The listeners are set even when no extras were given, in which case the screen stays
        // open with no id and no fetch.
        pronunciationGrid.setOnItemClickListener(new ActionClickListener(this));
        playButton.setOnClickListener(new PlayWordClickListener(this));
        chatToLayout.setOnClickListener(new ChatClickListener(this));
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
}
