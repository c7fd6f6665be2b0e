package com.qualenex.android.app.utils.widget;

/**
 * Listener for the click on the play button of a {@link ResultItemView}.
 */
public interface PlayRecordListener {

	/**
	 * Called when the play button of a result row is clicked.
	 */
	public void onPlayRecordClick();

}
