/*
 * Called when a SoundPlayer's clip is treated as done, 3000 ms after it starts.
 */
package com.qualenex.android.app.utils.playback;

interface PlaybackFinishListener {
	public void onFinished();
}
