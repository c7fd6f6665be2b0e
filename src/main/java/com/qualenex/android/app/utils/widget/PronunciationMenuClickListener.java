package com.qualenex.android.app.utils.widget;

/**
 * Listener for the click on the word area of a {@link PronunciationItemView}.
 */
public interface PronunciationMenuClickListener {

	/**
	 * Called when the word area of a pronunciation row is clicked.
	 */
	public void onMenuClick();

}
