package com.qualenex.android.app.utils.playback;

import com.qualenex.android.app.utils.DebugLog;

class DelayedFinishTask implements Runnable {

	final SoundPlayer player;

	DelayedFinishTask(SoundPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		// Runs on the Handler's thread 3000 ms after playback started; the clip's pool is done.
		player.soundPool.release();
		player.listener.onFinished();
		
		DebugLog.logMessage("------ TIMING 3000");			
	}
}
