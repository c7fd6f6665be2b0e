/*
 * Plays one audio file through its own new SoundPool. The constructor computes a volume from the
 * music stream, starts loading the file and registers a SoundLoadListener. That listener plays the
 * clip once it has loaded, then calls scheduleFinish. After a fixed 3000 ms, DelayedFinishTask
 * releases the pool and calls the finish listener. The context must be an Activity, because it is
 * cast to one.
 */
package com.qualenex.android.app.utils.playback;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

import java.io.File;

public class SoundPlayer {

	private boolean slow;
	private File file;
	private Context context;

	SoundPool soundPool;
	PlaybackFinishListener listener;

	public SoundPlayer(Context context, boolean slow, File file, PlaybackFinishListener listener) {

		this.context = context;
		this.slow = slow;
		this.file = file;
		this.listener = listener;

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales the stream's current level to the 0..1 range SoundPool expects; for example,
		// level 6 of a maximum of 15 gives 0.4.
		float volume = actualVolume / maxVolume;

		((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		final int soundId = soundPool.load(this.file.getAbsolutePath(), 1);

		DebugLog.logMessage("------ mSoundPool BEFORE SETONLOADCOMPLETELISTENER");

		// The listener captures soundId and volume here, so play uses the values computed in this
		// constructor.
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, soundId, volume));
	}

	final float getPlaybackRate() {
		// The rate is 0.8 only when the player was created slow and the session's turtle setting
		// is on; every other combination plays at 1.0.
		return slow && SessionPrefs.getInstance(context).isTurtle() ? 0.8f : 1f;
	}

	final void scheduleFinish() {
		// The Handler uses the Looper of the thread calling this method, and DelayedFinishTask
		// runs there 3000 ms later.
		new Handler().postDelayed(new DelayedFinishTask(this), 3000);
	}
}
