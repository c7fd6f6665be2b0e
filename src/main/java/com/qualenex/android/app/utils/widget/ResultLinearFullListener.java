package com.qualenex.android.app.utils.widget;

/**
 * Listener for the click on the whole row of a {@link ResultItemView} without pronunciation.
 */
public interface ResultLinearFullListener {

	/**
	 * Called when the row of a result without pronunciation is clicked.
	 */
	public void onLinearFullClick();

}
