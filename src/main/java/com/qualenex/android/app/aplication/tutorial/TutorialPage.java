/*
 * Lists the tutorial pages in display order, each with a background drawable, a label string and
 * an icon drawable, which only P6 and P7 have. TutorialActivity takes its page count from
 * values().length, so adding or removing a constant changes the number of dots and moves the page
 * that shows the exit buttons.
 */
package com.qualenex.android.app.aplication.tutorial;

import com.qualenex.android.app.R;

public enum TutorialPage {
	P1(R.drawable.bg_tutorial_page_1, R.string.label_tutorial_1, -1), P2(
			R.drawable.bg_tutorial_page_2, R.string.label_tutorial_2, -1), P3(
			R.drawable.bg_tutorial_page_3, R.string.label_tutorial_3, -1), P4(
			R.drawable.bg_tutorial_page_4, R.string.label_tutorial_4, -1), P5(
			R.drawable.bg_tutorial_page_5, R.string.label_tutorial_5, -1), P6(
			R.drawable.bg_tutorial_page_6, R.string.label_tutorial_6,
			R.drawable.ic_tutorial_plus), P7(R.drawable.bg_tutorial_page_7,
			R.string.label_tutorial_7, R.drawable.ic_tutorial_micro), P8(
			R.drawable.bg_tutorial_page_8, R.string.label_tutorial_8, -1);

	private int backgroundRes;
	private int labelRes;
	private int iconRes; // -1 when the page has no icon

	private TutorialPage(int backgroundRes, int labelRes, int iconRes) {
		this.backgroundRes = backgroundRes;
		this.labelRes = labelRes;
		this.iconRes = iconRes;
	}

	public int getBackgroundRes() {
		return backgroundRes;
	}

	public int getLabelRes() {
		return labelRes;
	}

	public int getIconRes() {
		return iconRes;
	}

}
