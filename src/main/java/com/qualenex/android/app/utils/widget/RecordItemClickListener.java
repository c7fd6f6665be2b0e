package com.qualenex.android.app.utils.widget;

/**
 * Listener for the click on a {@link RecordItemView}.
 */
public interface RecordItemClickListener {

	/**
	 * Called when the record row is clicked.
	 */
	public void onClick();

}
