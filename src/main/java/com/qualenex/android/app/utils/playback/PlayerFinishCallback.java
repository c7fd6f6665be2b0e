/*
 * Advances a PronunciationPlayer after one clip finishes. It reports the item index to the
 * listener and records a hit for that pronunciation through the API. It then increments index and
 * calls playNext, which plays the next item or ends the queue.
 */
package com.qualenex.android.app.utils.playback;

import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.api.QualenexApi;

class PlayerFinishCallback implements PlaybackFinishListener {

	final PlayerDownloadCallback callback;

	PlayerFinishCallback(PlayerDownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFinished() {
		DebugLog.logMessage("---PM: onFinish");		
		if (this.callback.player.listener != null) {
			this.callback.player.listener.onItemFinished(this.callback.player.index);
		}

		// This must run before the stopped check: once pronunciations is set to null, this get()
		// would throw.
		QualenexApi.getInstance().sumHit(ApiUrls
				.getSumHitUrl(((Pronunciation) this.callback.player.pronunciations.get(this.callback.player.index))
						.getId()));
		// This is where stop() takes effect: with pronunciations null, playNext takes its else
		// branch, removes the player and calls onAllFinished.
		if (this.callback.player.stopped) {
			this.callback.player.pronunciations = null;
		}
		this.callback.player.index++;
		this.callback.player.playNext();
	}

}
