/*
 * Runs on its own thread and posts a PlayPostRunnable to the player's Handler, so the listener is
 * called on that Handler's thread.
 */
package com.qualenex.android.app.utils.playback;

import com.qualenex.android.app.utils.DebugLog;

class PostDownloadRunnable implements Runnable {
	
	final PlayerDownloadCallback callback;

	PostDownloadRunnable(PlayerDownloadCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		DebugLog.logMessage("---PM: onDownload 2");
		this.callback.player.handler.post(new PlayPostRunnable(this));
	}}
