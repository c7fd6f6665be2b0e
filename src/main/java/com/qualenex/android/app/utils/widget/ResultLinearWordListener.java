package com.qualenex.android.app.utils.widget;

/**
 * Listener for the click on the word area of a {@link ResultItemView}.
 */
public interface ResultLinearWordListener {

	/**
	 * Called when the word area of a result row is clicked.
	 */
	public void onLinearWordClick();

}
