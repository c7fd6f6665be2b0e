/*
 * Releases the MediaPlayer when playback finishes and clears activity.player, because
 * playRecording only starts while player is null.
 */
package com.qualenex.android.app.aplication.record;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final RecordActivity activity;

    PlaybackCompletionListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.player.release();
        activity.player = null;
    }
}
