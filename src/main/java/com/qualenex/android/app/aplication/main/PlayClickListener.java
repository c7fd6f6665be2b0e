/*
 * Handles the play tap on one pronunciation row by creating a new PronunciationPlayer for that
 * pronunciation and starting it. Playback events go to a DownloadListener that drives the progress
 * UI of this row and its activity.
 */
package com.qualenex.android.app.aplication.main;

import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.utils.playback.PronunciationPlayer;
import com.qualenex.android.app.utils.widget.PronunciationPlayClickListener;
import com.qualenex.android.app.utils.widget.PronunciationItemView;

class PlayClickListener implements PronunciationPlayClickListener {
    final ResultAdapter adapter;
    final Pronunciation pronunciation;
    final PronunciationItemView itemView;

    PlayClickListener(ResultAdapter adapter, Pronunciation pronunciation, PronunciationItemView itemView) {
        this.adapter = adapter;
        this.pronunciation = pronunciation;
        this.itemView = itemView;
    }

    @Override
    public void onPlayClick() {
        // Every tap builds a separate player; the itemView captured here is the one
        // DownloadListener animates once the audio is downloaded.
        PronunciationPlayer.create(adapter.fragment.getActivity(), true, pronunciation, new DownloadListener(this)).playNext();
    }
}
