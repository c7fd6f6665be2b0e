/*
 * Keeps a single instance over the "timeRefresh" preferences file. For each of own words, favorite
 * pronunciations and own pronunciations, it stores a timestamp and an update flag. Unset times
 * read as 0 and unset flags as false. Each setter commits synchronously, and getInstance must be
 * called before any other method.
 */
package com.qualenex.android.app.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class TimeRefreshPrefs {
	private static TimeRefreshPrefs instance = null;
	private static Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private TimeRefreshPrefs() {
		prefs = context.getSharedPreferences("timeRefresh", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public static TimeRefreshPrefs getInstance(Context context) {
		// Only the first caller's context is used to open the file.
		TimeRefreshPrefs.context = context;
		if (instance == null) {
			instance = new TimeRefreshPrefs();
		}
		return instance;
	}
	
	/**
	 * Resets all three timestamps to their 0 default and all three flags to false at once.
	 */
	public void clear() {
		editor.clear();
		editor.commit();
	}

	public void setTimeOwnWords(long milis){
		// The value is stored exactly as given; this class neither checks nor converts it.
		editor.putLong("time_own_words", milis);
		editor.commit();
	}

	public void setUpdateOwnWords(boolean update){
		editor.putBoolean("update_own_words", update);
		editor.commit();
	}
	
	public long getTimeOwnWords(){
		// An unset time reads as 0, the earliest value a timestamp can take.
		return prefs.getLong("time_own_words", 0);
	}
	
	public void setTimeFavoritePronunciations(long milis){
		editor.putLong("time_favorite_pronunciations", milis);
		editor.commit();
	}

	public void setUpdateFavoritePronunciations(boolean update){
		editor.putBoolean("update_favorite_pronunciations", update);
		editor.commit();
	}

	public void setTimeOwnPronunciations(long milis){
		editor.putLong("time_own_pronunciations", milis);
		editor.commit();
	}

	public void setUpdateOwnPronunciations(boolean update){
		editor.putBoolean("update_own_pronunciations", update);
		editor.commit();
	}
	
	/**************************************** GETTERS *****************************************************/

	public boolean isUpdateOwnWords(){
		// False when unset or after clear().
		return prefs.getBoolean("update_own_words", false); 
	}

	public long getTimeFavoritePronunciations(){
		// 0 when unset or after clear().
		return prefs.getLong("time_favorite_pronunciations", 0); 
	}

	public boolean isUpdateFavoritePronunciations(){
		// False when unset or after clear().
		return prefs.getBoolean("update_favorite_pronunciations", false); 
	}

	public long getTimeOwnPronunciations(){
		// 0 when unset or after clear().
		return prefs.getLong("time_own_pronunciations", 0); 
	}

	public boolean isUpdateOwnPronunciations(){
		// False when unset or after clear().
		return prefs.getBoolean("update_own_pronunciations", false); 
	}
}
