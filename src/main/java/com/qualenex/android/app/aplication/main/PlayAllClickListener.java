/*
 * Toggles play-all for a main tab. In the start state it flattens the fragment's content into one
 * pronunciation list and starts a sequential player. That player's PlayAllPlaybackListener then
 * drives the UI. In the stop state it restores the play icon and stops every player.
 */
package com.qualenex.android.app.aplication.main;

import android.view.View;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.utils.playback.PronunciationPlayer;

import java.util.ArrayList;

class PlayAllClickListener implements View.OnClickListener {

    final MainTabFragment fragment;

    PlayAllClickListener(MainTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.playAllEnabled) {
            // Collect every pronunciation of every entry and play them in sequence
            ArrayList<Pronunciation> items = new ArrayList<>();
            // Entries are visited in order and each entry's pronunciations within it. For example,
            // entries with 2 and 3 pronunciations give 5 items, with the first entry's two first.
            for (int i = 0; i < fragment.content.getDatas().size(); i++) {
                for (int j = 0; j < fragment.content.getDatas().get(i).getPronunciations().size(); j++) {
                    items.add(fragment.content.getDatas().get(i).getPronunciations().get(j));
                }
            }
            // playAllEnabled stays true until PlayAllPlaybackListener.onItemStarted clears it, so
            // the button flips to stop only once an item starts.
            PronunciationPlayer player = PronunciationPlayer.create(fragment.activity, true, items, new PlayAllPlaybackListener(this, items));
            player.playNext();
        } else {
            // The start state is restored before the players stop, so the next tap begins a fresh
            // play-all.
            fragment.playAllEnabled = true;
            fragment.playAllButton.setImageResource(R.drawable.ic_play_all);
            for (PronunciationPlayer player : PronunciationPlayer.getPlayers()) {
                if (player != null) {
                    player.stop();
                }
            }
        }
    }

}
