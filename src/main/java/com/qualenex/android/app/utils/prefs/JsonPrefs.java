/*
 * Keeps a single instance over the "json" SharedPreferences file, which caches JSON strings for
 * languages, language pairs, popular languages, favorites, own pronunciations and own words. Each
 * setter writes one key and commits it synchronously. Each getter returns an empty string when its
 * key is missing. getInstance must come before any other use, because the private constructor
 * reads the static context that getInstance sets.
 */
package com.qualenex.android.app.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class JsonPrefs {
	private static JsonPrefs instance = null;
	/**
	 * Overwritten on every getInstance call, but read only by the constructor, so only the first
	 * caller's context opens the file.
	 */
	private static Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private JsonPrefs() {
		prefs = context.getSharedPreferences("json", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public static JsonPrefs getInstance(Context context) {
		JsonPrefs.context = context;
		if (instance == null) {
			instance = new JsonPrefs();
		}
		return instance;
	}
	
	/**
	 * Removes every key in the "json" file only; the other preference files are left as they are.
	 */
	public void clear() {
		editor.clear();
		editor.commit();
	}
	
	public void setLanguageJson(String json){
		editor.putString("language_json", json);
		editor.commit();
	}
	
	public String getLanguageJson() {
		// An empty string stands for "not cached", so a stored empty string and a missing key look
		// the same to callers.
		return prefs.getString("language_json", "");
	}
	
	public void setLanguagePairsJson(String json){
		editor.putString("language_pairs_json", json);
		editor.commit();
	}
	
	public String getLanguagePairsJson() {
		return prefs.getString("language_pairs_json", "");
	}
	
	public void setPopularLanguageJson(String json){
		editor.putString("popular_language_json" , json);
		editor.commit();
	}
	
	public String getPopularLanguageJson() {
		// Same empty-string default as the other getters.
		return prefs.getString("popular_language_json", "");
	}
	
	public void setFavoritesJson(String json){
		editor.putString("favorites_json", json);
		editor.commit();
	}
	
	public String getFavoritesJson() {
		return prefs.getString("favorites_json", "");
	}
	
	public void setOwnPronunciationsJson(String json){
		editor.putString("own_pronunciations_json", json);
		editor.commit();
	
	}
	
	public String getOwnPronunciationsJson() {
		// Empty when own pronunciations have never been stored or after clear().
		return prefs.getString("own_pronunciations_json", "");
	}
	
	public void setOwnWordsJson(String json){
		editor.putString("own_words_json", json);
		editor.commit();
	}
	
	public String getOwnWordsJson() {
		// Empty when own words have never been stored or after clear().
		return prefs.getString("own_words_json", "");
	}
}
