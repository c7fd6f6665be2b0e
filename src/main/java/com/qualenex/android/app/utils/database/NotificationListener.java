package com.qualenex.android.app.utils.database;

/**
 * Told by {@link MessageDatabase} when the number of saved chat notifications changes. It may be
 * called off the UI thread.
 */
public interface NotificationListener {

	/**
	 * Receives the new number of saved notifications.
	 */
	public void onNotificationCountChanged(int count);

}
