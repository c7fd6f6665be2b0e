/*
 * Keeps a single instance over the "notification" preferences file, which holds a registration id
 * and its expiration time. Setters commit synchronously, and getInstance must be called before any
 * other method.
 */
package com.qualenex.android.app.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationPrefs {
	private static NotificationPrefs instance = null;
	private static Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private NotificationPrefs() {
		// This file is separate from the other preference classes, so
		// clear() here touches only notification keys.
		prefs = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public static NotificationPrefs getInstance(Context context) {
		// Only the context passed on the first call is used to open the file.
		NotificationPrefs.context = context;
		if (instance == null) {
			instance = new NotificationPrefs();
		}
		return instance;
	}
	
	public String getRegisterId() {
		// Empty when no id has been stored yet.
		return prefs.getString("notifications_register_id", "");
	}

	public Long getExpirationTime() {
		// -1 means no time has been stored; the value comes back boxed as a Long.
		return prefs.getLong("notification_expiration_time", -1);
	}

	public void setRegisterId(String regid) {
		editor.putString("notifications_register_id", regid);
		editor.commit();
	}

	/**
	 * putLong takes a primitive long, so a null argument throws NullPointerException on unboxing.
	 */
	public void setExpirationTime(Long milis) {
		editor.putLong("notification_expiration_time", milis);
        editor.commit();
	}
	
	public void clear() {
		// Clears only the id and expiration keys in this file.
		editor.clear();
		editor.commit();
	}
}
