/*
 * Connects a PronunciationPlayer to its downloader. On success it notifies the listener through a
 * thread-then-Handler hop and starts a SoundPlayer, whose finish callback advances the player. On
 * failure it forwards the error to the listener.
 */
package com.qualenex.android.app.utils.playback;

import java.io.File;

import com.qualenex.android.app.utils.DebugLog;

class PlayerDownloadCallback implements DownloadCallback {

	final PronunciationPlayer player;

	PlayerDownloadCallback(PronunciationPlayer player) {
		this.player = player;
	}

	@Override
	public void onError() {
		DebugLog.logMessage("---PM: onError");		
		if (this.player.listener != null) {
			this.player.listener.onError();
		}
	}

	@Override
	public void onDownloaded(File file) {
		if (this.player.listener != null) {
			DebugLog.logMessage("---PM: onDownload 1");
			// The new thread only posts to the player's Handler, so onItemDownloaded runs on that
			// Handler's thread.
			new Thread(new PostDownloadRunnable(this)).start();
		}
		DebugLog.logMessage("---PM: MP3SoundPool");
		// Playback starts even when the listener is null.
		new SoundPlayer(player.context, this.player.slow, file, new PlayerFinishCallback(this));
	}
}
