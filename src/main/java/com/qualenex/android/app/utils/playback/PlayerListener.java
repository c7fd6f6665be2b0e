/*
 * Callbacks a player client receives, each with the item's list index, plus completion and error.
 */
package com.qualenex.android.app.utils.playback;

public interface PlayerListener {	
	public void onItemStarted(int item);
	public void onItemDownloaded(int item);
	public void onItemFinished(int item);
	public void onAllFinished();
	public void onError();
}
