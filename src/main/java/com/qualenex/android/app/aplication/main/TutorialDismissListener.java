/*
 * Hides the search tutorial hint when it is tapped and records the dismissal in QualenexPrefs, so
 * onCreateView keeps it hidden on later visits.
 */
package com.qualenex.android.app.aplication.main;

import android.view.View;

import com.qualenex.android.app.utils.prefs.QualenexPrefs;

class TutorialDismissListener implements View.OnClickListener {
    final SearchFragment fragment;

    TutorialDismissListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.tutorialSandwich.setVisibility(View.GONE);
        QualenexPrefs.getInstance(fragment.activity).setSandwichSearch(true);
    }
}
