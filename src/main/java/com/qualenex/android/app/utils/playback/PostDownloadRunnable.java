package com.qualenex.android.app.utils.playback;

import android.os.Handler;

import com.qualenex.android.app.utils.DebugLog;

class PostDownloadRunnable implements Runnable {
	
	final PlayerDownloadCallback callback;

	PostDownloadRunnable(PlayerDownloadCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		DebugLog.logMessage("---PM: onDownload 2");
		Handler prLnHandler = this.callback.player.handler;
		// Posting here means the listener is called on the thread that created the player.
		prLnHandler.post(new PlayPostRunnable(this));
	}}
