package com.qualenex.android.app.aplication.tutorial;

import android.support.v4.view.ed;

class TutorialPageListener implements ed {

	final TutorialActivity activity;

	TutorialPageListener(TutorialActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(int state) {
	}

	@Override
	public void a(int position, float offset, int offsetPixels) {
	}

	// called when a page becomes selected
	@Override
	public void b(int position) {
		TutorialActivity.selectDot(activity, position);
		activity.updateButtons(position);
	}

}
