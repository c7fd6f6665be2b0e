/*
 * Receives the pending-pronunciation word list requested by RecordListActivity.loadWords and hides
 * the progress indicator that loadWords showed, on both success and error.
 */
package com.qualenex.android.app.aplication.record;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.api.LanguagesListener;

import java.util.ArrayList;

class ListLoadCallback implements LanguagesListener {

    final RecordListActivity activity;

    ListLoadCallback(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String reason) {
        if (!reason.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, reason);
            activity.showMessage(reason);
        }
        // Progress is hidden on every error, including one with an empty reason.
        activity.hideProgress();
    }

    @Override
    public void onLanguages(ArrayList words) {
        // The interface calls this parameter languages, but here the list holds Word items, and
        // RecordListAdapter casts each element to Word.
        activity.hideProgress();
        activity.adapter = new RecordListAdapter(this.activity, words);
        activity.listView.setAdapter(activity.adapter);
    }
}
