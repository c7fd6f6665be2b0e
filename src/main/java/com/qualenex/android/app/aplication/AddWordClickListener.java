/*
 * Opens the add-word screen on the action activity whenever the attached view is clicked.
 */
package com.qualenex.android.app.aplication;

import android.view.View;

public class AddWordClickListener implements View.OnClickListener {
    final QualenexActionActivity activity;

    public AddWordClickListener(QualenexActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAddWordScreen();
    }
}
