/*
 * Keeps a single instance over the "qualenex" preferences file of app-level values: a stored
 * version code, tutorial and sandwich-search flags, two play counters and a code string. Each
 * setter commits synchronously, and getInstance must come first so that the constructor has a
 * context.
 */
package com.qualenex.android.app.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class QualenexPrefs {
	private static QualenexPrefs instance = null;
	private static Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private QualenexPrefs() {
		// The "qualenex" file name is shared with any other code
		// reading these keys, so renaming it loses stored values.
		prefs = context.getSharedPreferences("qualenex", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public static QualenexPrefs getInstance(Context context) {
		// Only the first caller's context is used to open the file.
		QualenexPrefs.context = context;
		if(instance == null) {
			instance = new QualenexPrefs();
		}
		return instance;
	}
	
	public int getVersionCode() {
		// -1 when no version code has been stored, so a stored value can be told apart from none.
		return prefs.getInt("version_code", -1);
	}

	public int getPlayVoted() {
		// 0 when this counter has never been set.
		return prefs.getInt("play_voted", 0);
	}

	public int getPlayPurchase() {
		// 0 when this counter has never been set.
		return prefs.getInt("play_purchase", 0);
	}

	public void setVersionCode(int versionCode) {
		editor.putInt("version_code", versionCode);
        editor.commit();
	}

	/**
	 * This sets the flag to true only; there is no method in this class that sets it back to
	 * false.
	 */
	public void setTutorialShown() {
		editor.putBoolean("tutorial", true);
		editor.commit();		
	}

	public void setSandwichSearch(boolean state) {
		editor.putBoolean("sandwich_search", state);
		editor.commit();		
	}

	public boolean isTutorialShown() {
		return prefs.getBoolean("tutorial", false);
	}

	public boolean isSandwichSearch() {
		// False until setSandwichSearch(true) is called.
		return prefs.getBoolean("sandwich_search", false);
	}

	public void setPlayVoted(int playVoted) {
		editor.putInt("play_voted", playVoted);
        editor.commit();		
	}

	public void setPlayPurchase(int playPurchase) {
		editor.putInt("play_purchase", playPurchase);
        editor.commit();		
	}

	public void setCode(String s) {
		editor.putString("code", s);
        editor.commit();		
	}

	public String getCode() {
		// Empty when no code has been stored.
		return prefs.getString("code", "");
	}
}
