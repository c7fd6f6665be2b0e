/*
 * Handles the skip text: it records the tutorial as shown and closes it with RESULT_OK and no
 * data, the same outcome as the finish button.
 */
package com.qualenex.android.app.aplication.tutorial;

import android.app.Activity;
import android.view.View;

import com.qualenex.android.app.utils.prefs.QualenexPrefs;

class TutorialSkipListener implements View.OnClickListener {

	final TutorialActivity activity;

	TutorialSkipListener(TutorialActivity activity) {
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
