/*
 * Keeps a single instance over the "session" preferences file. It holds the logged-in UserSession
 * as a Java-serialized object encoded as Base64 text, plus cached language JSON strings, a
 * language timestamp, and the turtle flag that SoundPlayer reads to slow playback. setSession and
 * getSession are the two halves of one serialize/deserialize round trip: a failure writes an empty
 * string or returns null. getInstance must be called first, so the constructor has a context.
 */
package com.qualenex.android.app.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import com.qualenex.android.app.core.UserSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SessionPrefs {
	private static SessionPrefs instance = null;
	private static Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private SessionPrefs() {
		prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public static SessionPrefs getInstance(Context context) {
		// Only the first caller's context is used to open the file.
		SessionPrefs.context = context;
		if (instance == null) {
			instance = new SessionPrefs();
		}
		return instance;
	}
	
	private String serialize(UserSession s) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Object bytes pass through the Base64 encoder into bos, so bos ends up holding Base64
		// text rather than raw serialized bytes.
		ObjectOutputStream oos = new ObjectOutputStream(new Base64OutputStream(bos, Base64.DEFAULT));
		oos.writeObject(s);
		// Closing the stream flushes the encoder's last block, including padding, into bos before
		// it is read.
		oos.close();
		return new String(bos.toByteArray());
	}

	private UserSession deserialize(String s) throws IOException, ClassNotFoundException {
		// This reverses serialize: the string's bytes are Base64-decoded and then read as an
		// object.
		ObjectInputStream ois = new ObjectInputStream(new Base64InputStream(new ByteArrayInputStream(s.getBytes()), Base64.DEFAULT));
		// The cast throws ClassCastException if the stored object is not a UserSession; getSession
		// does not catch that exception.
		UserSession r = (UserSession) ois.readObject();
		ois.close();
		return r;
	}

	/**************************************** SETTERS *****************************************************/

	public void clear() {
		// Removes the session and every other key in this file, including the turtle flag.
		editor.clear();
		editor.commit();
	}

	public void setSession(UserSession userSession){
		try {
			editor.putString("session", serialize(userSession));
		} catch (IOException e) {
			e.printStackTrace();
			// An empty value is what getSession treats as "no session", so a failed write reads
			// back as null.
			editor.putString("session", "");
		}
		editor.commit();
	}
	
	public void setLanguageFavoriteJson(String json) {
		editor.putString("language_favorite_json", json);
		editor.commit();
	}
	
	public void setLanguagePairsFavoriteJson(String json){
		editor.putString("language_pairs_favorite_json", json);
		editor.commit();
	}
	
	public void setLanguagePairsLastJson(String json){
		editor.putString("language_pairs_last_json", json);
		editor.commit();
	}
	
	public void setLanguageTime(long milis) {
		editor.putLong("language_time", milis);
		editor.commit();
	}

	public void setTurtle(boolean turtle){
		editor.putBoolean("turtle", turtle);
		editor.commit();
	}

	/**************************************** GETTERS *****************************************************/

	public Long getLanguageTime() {
		// 0 when no language time has been stored.
		return prefs.getLong("language_time", 0);
	}

	public String getLanguageFavoriteJson() {
		return prefs.getString("language_favorite_json", "");
	}
	
	public String getLanguagePairsFavoriteJson() {
		return prefs.getString("language_pairs_favorite_json", "");
	}
	
	public String getLanguagePairsLastJson() {
		return prefs.getString("language_pairs_last_json", "");
	}

	public UserSession getSession(){
		String s = prefs.getString("session", "");
		// An empty value means no session is stored or the last setSession failed; in both cases
		// the method returns null.
		if (!s.isEmpty()) {
			try {
				return deserialize(s);
			} catch (ClassNotFoundException ex) {
				// Decode errors are only logged, and the method falls through to return null.
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	public boolean isTurtle(){
		// False by default, so playback runs at the normal rate until setTurtle(true) is called.
		return prefs.getBoolean("turtle", false);
	}

}
