/*
 * Handles the finish button that logged-in users see on the last tutorial page: it records the
 * tutorial as shown and closes it with RESULT_OK and no data.
 */
package com.qualenex.android.app.aplication.tutorial;

import android.app.Activity;
import android.view.View;

import com.qualenex.android.app.utils.prefs.QualenexPrefs;

class TutorialFinishListener implements View.OnClickListener {

	final TutorialActivity activity;

	TutorialFinishListener(TutorialActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		QualenexPrefs.getInstance(activity).setTutorialShown();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
