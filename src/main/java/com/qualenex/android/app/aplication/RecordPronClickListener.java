/*
 * Opens the recording list screen on the action activity whenever the attached view is clicked.
 */
package com.qualenex.android.app.aplication;

import android.view.View;

class RecordPronClickListener implements View.OnClickListener {
    final QualenexActionActivity activity;

    RecordPronClickListener(QualenexActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openRecordListScreen();
    }
}
