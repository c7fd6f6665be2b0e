/*
 * Starts the clip once the SoundPool has finished loading it, at the volume SoundPlayer computed,
 * then asks SoundPlayer to schedule its finish.
 */
package com.qualenex.android.app.utils.playback;

import com.qualenex.android.app.utils.DebugLog;

class SoundLoadListener implements
		android.media.SoundPool.OnLoadCompleteListener {

	final SoundPlayer player;
	/**
	 * This is the id returned by load(), used for play instead of the callback's sampleId.
	 */
	final int soundId;
	final float volume;

	SoundLoadListener(SoundPlayer player, int soundId, float volume) {
		this.player = player;
		this.soundId = soundId;
		this.volume = volume;
	}

	@Override
	public void onLoadComplete(android.media.SoundPool soundPool, int sampleId, int status) {
		DebugLog.logMessage("OnLoadComplete!");

		DebugLog.logMessage("------ mSoundPool ONLOADCOMPLETELISTENER");

		// Plays once with no loop; the last argument sets the rate from player.getPlaybackRate().
		soundPool.play(soundId, volume, volume, 0, 0, player.getPlaybackRate());

		// The finish is timed from this call, a fixed delay that does not depend on the clip's
		// length.
		player.scheduleFinish();
	}
}
