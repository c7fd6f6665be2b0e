/*
 * Base fragment for the main tabs. Subclasses bind the widget fields in setupViews, then the two
 * setup helpers attach AutoPlayCheckListener and PlayAllClickListener. Those listeners reach back
 * into this fragment's fields, and playAllEnabled is shared with PlayAllPlaybackListener. Every
 * registered pronunciation player is stopped when the fragment pauses, detaches or loses menu
 * visibility.
 */
package com.qualenex.android.app.aplication.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualenex.android.app.core.ForvableContent;
import com.qualenex.android.app.utils.playback.PronunciationPlayer;
import com.qualenex.android.app.utils.prefs.SessionPrefs;
import com.qualenex.android.app.utils.widget.PlayAllPronunciationView;

public abstract class MainTabFragment extends Fragment {

    protected MainActivity activity;
    protected MainTab tab;
    protected SwitchCompat autoPlaySwitch;
    protected RelativeLayout playAllContainer;
    protected ImageButton playAllButton;
    protected PlayAllPronunciationView playAllView;
    protected ForvableContent content;
    protected LinearLayout tutorialLayout;
    protected LinearLayout noLoginLayout;
    protected Button tutorialButton;
    protected Button loginButton;
    protected Button signUpButton;
    protected TextView tutorialText;
    protected TextView noLoginText;
    /**
     * True means the next play-all tap starts playback. PlayAllPlaybackListener clears it when an
     * item starts, and PlayAllClickListener sets it back when stopping.
     */
    boolean playAllEnabled = true;

    /**
     * Must assign the widget fields before setupAutoPlaySwitch or setupPlayAllButton runs, since
     * both dereference them.
     */
    protected abstract void setupViews();

    protected void setupAutoPlaySwitch() {
        // The switch is set before its listener is attached, so this initial setChecked does not
        // write the value back to prefs.
        autoPlaySwitch.setChecked(SessionPrefs.getInstance(activity).isTurtle());
        autoPlaySwitch.setOnCheckedChangeListener(new AutoPlayCheckListener(this));
    }

    protected void setupPlayAllButton() {
        playAllButton.setOnClickListener(new PlayAllClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        // Both onAttach overloads set the field because older platform versions call only the
        // Activity one. The cast throws ClassCastException if the host is not a MainActivity.
        this.activity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    @SuppressLint("NewApi")
    public void onAttach(Context context) {
        this.activity = (MainActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field lets listeners that test it for null skip activity calls after
        // detach.
        activity = null;
        for (PronunciationPlayer player : PronunciationPlayer.getPlayers()) {
            if (player != null) {
                player.stop();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (PronunciationPlayer player : PronunciationPlayer.getPlayers()) {
            if (player != null) {
                player.stop();
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Only losing visibility stops players; becoming visible starts nothing.
        if (!menuVisible) {
            for (PronunciationPlayer player : PronunciationPlayer.getPlayers()) {
                if (player != null) {
                    player.stop();
                }
            }
        }
    }

}
