/*
 * Opens the main activity with code 501, the same code the drawer's search entry sends.
 */
package com.qualenex.android.app.aplication;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final QualenexActionActivity activity;

    SearchClickListener(QualenexActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMainActivity(501);
    }
}
