package com.qualenex.android.app.utils.playback;

import com.qualenex.android.app.utils.DebugLog;

class SoundLoadListener implements
		android.media.SoundPool.OnLoadCompleteListener {

	final SoundPlayer player;
	final int streamId;
	final float volume;

	SoundLoadListener(SoundPlayer player, int streamId, float volume) {
		this.player = player;
		this.streamId = streamId;
		this.volume = volume;
	}

	@Override
	public void onLoadComplete(android.media.SoundPool arg0, int arg1, int arg2) {
		DebugLog.logMessage("OnLoadComplete!");

		DebugLog.logMessage("------ mSoundPool ONLOADCOMPLETELISTENER");

		// Plays once with no loop; the last argument sets the rate from player.getVolume().
		arg0.play(streamId, volume, volume, 0, 0, player.getVolume());

		player.scheduleFinish();
	}
}
