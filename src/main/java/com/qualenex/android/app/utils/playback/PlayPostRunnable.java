/*
 * Final step after a download: runs on the player's Handler and tells the listener the index of
 * the downloaded item.
 */
package com.qualenex.android.app.utils.playback;

import com.qualenex.android.app.utils.DebugLog;

class PlayPostRunnable implements Runnable {
	final PostDownloadRunnable parent;

	PlayPostRunnable(PostDownloadRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		DebugLog.logMessage("---PM: onDownload 3");
		// The listener was checked non-null before this was posted.
		this.parent.callback.player.listener.onItemDownloaded(this.parent.callback.player.index);
	}
}
