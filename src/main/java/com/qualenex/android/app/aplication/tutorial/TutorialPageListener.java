/*
 * Relays ViewPager page selections to TutorialActivity so the indicator dots and the last-page
 * buttons follow the current page; scroll progress and scroll state changes are ignored.
 */
package com.qualenex.android.app.aplication.tutorial;

import android.support.v4.view.ViewPager;

class TutorialPageListener implements ViewPager.OnPageChangeListener {

	final TutorialActivity activity;

	TutorialPageListener(TutorialActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	// called when a page becomes selected
	@Override
	public void onPageSelected(int position) {
		// Both updates expect position to be within the tutorial's page count.
		activity.updateDots(position);
		activity.updateButtons(position);
	}

}
