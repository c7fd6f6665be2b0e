/*
 * Lists the words that still need a pronunciation in one selected language and opens
 * RecordActivity when a word is tapped. The language comes from the user's session on the first
 * resume and from the spinner after that. loadWords requests the list for that language, and
 * ListLoadCallback fills listView with it. The spinner's choices come from the recent-languages
 * request started in onCreate and handled by LanguagesLoadCallback.
 */
package com.qualenex.android.app.aplication.record;

import android.os.Bundle;
import android.widget.ListView;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.qualenex.android.app.aplication.QualenexActionPubActivity;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.utils.adapter.LanguageAdapter;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.widget.LanguageSpinnerView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class RecordListActivity extends QualenexActionPubActivity {

    LanguageSpinnerView languageSpinner;

    LanguageAdapter languageAdapter;

    ListView listView;

    RecordListAdapter adapter;

    /**
     * The current filter language: null until the first onResume sets it to the user's own
     * language, and replaced afterwards by LanguageSelectionListener.
     */
    Language language;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_recordlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tracker t = ((QualenexApplication) getApplication()).getTracker(
                TrackerType.APP_TRACKER);
        t.setScreenName("RecordList");
        t.send(new HitBuilders.AppViewBuilder().build());

        languageSpinner = (LanguageSpinnerView) findViewById(R.id.record_list_word_spinner_language);
        listView = (ListView) findViewById(R.id.record_list_list_view);

        // When offline the request is skipped, so LanguagesLoadCallback never runs and the spinner
        // gets no adapter.
        if (checkInternetConnection())
            QualenexApi.getInstance().loadRecentLanguages(this, new LanguagesLoadCallback(this));

        languageSpinner.setSpinnerHint(R.string.label_record_list_hint);
        languageSpinner.setOnLanguageSelectedListener(new LanguageSelectionListener(this));
    }

    @Override
    protected void onResume() {
        // Only the first resume sets the default, so a language picked in the spinner survives
        // returning from RecordActivity.
        if (language == null) {
            language = getUserSession().getUser().getLanguage();
            languageSpinner.setSpinnerHint(language.getLanguage());
        }

        // The list is fetched again on every resume, for example after RecordActivity finishes.
        loadWords();
        super.onResume();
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

    final void loadWords() {
        // When offline nothing is requested, and the current list and its adapter stay as they
        // are.
        if (checkInternetConnection()) {
            showProgress();
            // The URL is built from language.getCode(), so language must already be set; onResume
            // sets it before its first call.
            QualenexApi.getInstance().fetchWithLanguageCallback(this, ApiUrls.getPendingPronunciationsUrl(this, language.getCode()), new ListLoadCallback(this));
        }
    }

}
