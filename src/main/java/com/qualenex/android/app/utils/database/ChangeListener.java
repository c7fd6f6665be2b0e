package com.qualenex.android.app.utils.database;

/**
 * Told by {@link MessageDatabase} when its conversations or messages change. It may be called off
 * the UI thread.
 */
public interface ChangeListener {

	/**
	 * Called after every change that the conversation list shows.
	 */
	public void onChanged();

}
