/*
 * Handles the login choice: it records the tutorial as shown and closes it with RESULT_OK. The
 * result carries TUTORIAL_LOGIN_EXTRA set to 40 so the caller can tell login was picked.
 */
package com.qualenex.android.app.aplication.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

class TutorialLoginListener implements View.OnClickListener {

	final TutorialActivity activity;

	TutorialLoginListener(TutorialActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		QualenexPrefs.getInstance(activity).setTutorialShown();

		// 40: login chosen in the tutorial
		Intent intent = activity.getIntent();
		intent.putExtra(MainActivity.TUTORIAL_LOGIN_EXTRA, 40);
		// The launching intent is reused as the result data, so any extras it already carried are
		// returned as well.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
