/*
 * Fills the RecordListActivity language spinner from the recent-languages request. Each answer,
 * success or failure, installs a new LanguageAdapter on the spinner.
 */
package com.qualenex.android.app.aplication.record;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.adapter.LanguageAdapter;
import com.qualenex.android.app.utils.api.LanguagesListener;

import java.util.ArrayList;

class LanguagesLoadCallback implements LanguagesListener {

    final RecordListActivity activity;

    LanguagesLoadCallback(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String reason) {
        // An empty reason is neither logged nor shown, but the spinner is still reset below.
        if (!reason.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, reason);
            activity.showMessage(reason);
        }
        // On failure the spinner gets an adapter over an empty list, which replaces any earlier
        // adapter, so it offers no choices.
        activity.languageAdapter = new LanguageAdapter(this.activity, new ArrayList());
        activity.languageSpinner.setAdapter(activity.languageAdapter);
    }

    @Override
    public void onLanguages(ArrayList languages) {
        activity.languageAdapter = new LanguageAdapter(this.activity, languages);
        activity.languageSpinner.setAdapter(activity.languageAdapter);
    }
}
