/*
 * Plays a list of pronunciations one at a time. playNext downloads the item at index, and the
 * download and finish callbacks play it, report progress, increment index and call playNext again
 * until the list runs out. The package-private fields are the state those callbacks read and
 * write. stop() only sets a flag, which PlayerFinishCallback reads after the current clip ends.
 */
package com.qualenex.android.app.utils.playback;

import android.content.Context;
import android.os.Handler;

import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.utils.DebugLog;

import java.util.ArrayList;

public class PronunciationPlayer {

	/**
	 * Every created player is added here and removed once it has played all its items, so the list
	 * holds the players that are still playing.
	 */
	private static ArrayList players = new ArrayList();

	/**
	 * Position of the item being downloaded or played; PlayerFinishCallback increments it after
	 * each clip.
	 */
	int index = 0;
	/**
	 * Set by stop() and read by PlayerFinishCallback once the current clip has finished.
	 */
	boolean stopped = false;
	Context context;
	/**
	 * Created in the constructor, so it is bound to the Looper of the thread that calls create;
	 * PostDownloadRunnable posts listener calls to it.
	 */
	Handler handler;
	boolean slow;
	/**
	 * Null or empty makes playNext end the queue at once.
	 */
	ArrayList pronunciations = null;
	PlayerListener listener;
	private PronunciationDownloader downloader = null;

	private PronunciationPlayer(Context cxt, boolean slw, Pronunciation pron, PlayerListener ln) {
		this.context = cxt;
		this.slow = slw;
		this.listener = ln;

		this.pronunciations = new ArrayList();
		this.pronunciations.add(pron);

		this.handler = new Handler();
	}

	private PronunciationPlayer(Context cxt, boolean slw, ArrayList prons, PlayerListener ln) {
		this.context = cxt;
		this.slow = slw;
		this.pronunciations = prons;
		this.listener = ln;

		this.handler = new Handler();
	}

	/**
	 * Each create only registers the player in the static list; nothing plays until the caller
	 * calls playNext.
	 */
	public static PronunciationPlayer create(Context cxt, Pronunciation pron, PlayerListener ln) {
		PronunciationPlayer player = new PronunciationPlayer(cxt, false, pron, ln);
		players.add(player);
		return player;
	}

	public static PronunciationPlayer create(Context cxt, boolean slw, Pronunciation pron, PlayerListener ln) {
		PronunciationPlayer player = new PronunciationPlayer(cxt, slw, pron, ln);
		players.add(player);
		return player;
	}

	/**
	 * The caller's list is stored by reference, and a stopped player later sets this field to
	 * null.
	 */
	public static PronunciationPlayer create(Context cxt, boolean slw, ArrayList prons, PlayerListener ln) {
		PronunciationPlayer player = new PronunciationPlayer(cxt, slw, prons, ln);
		players.add(player);
		return player;
	}

	public static ArrayList<PronunciationPlayer> getPlayers() {
		return players;
	}

	public void playNext() {
		DebugLog.logMessage("---PM: PLAY");
		// With two items, index values 0 and 1 play; at index 2 the else branch runs and ends the
		// queue.
		if (this.pronunciations != null && this.index < this.pronunciations.size()) {
			if (this.listener != null) {
				this.listener.onItemStarted(index);
			}
			this.downloader = new PronunciationDownloader(this.context, (Pronunciation) this.pronunciations.get(this.index), new PlayerDownloadCallback(this));
			this.downloader.execute();
		} else {
			// The player leaves the static list only here, so a queue that never ends keeps its
			// player listed.
			players.remove(this);
			if (listener != null) {
				DebugLog.logMessage("---PM: onFinishAll");
				listener.onAllFinished();
			}
		}
	}

	/**
	 * The current clip keeps playing; the queue ends after it finishes.
	 */
	public void stop() {
		this.stopped = true;
	}
}
