/*
 * Session record pairing a User with an id, a device id, a private and a public key, and a numeric
 * type. The full constructor builds a fresh User holding only the name and language, stores both
 * keys and sets the type to KEY_TYPE_ANDROID. The other fields are filled afterwards through
 * setters.
 */
package com.qualenex.android.app.core;

import android.content.Context;

import java.io.Serializable;

/**
 * Datos de sesión de un usuario iniciado con Qualenex
 */
public class UserSession implements Serializable {

	/**
	 * The only type value defined here, equal to 1. The full constructor assigns it, while the
	 * empty constructor leaves the type at 0.
	 */
	public static final int KEY_TYPE_ANDROID = 0x01;

	private static final long serialVersionUID = -3154351079946550889L;

	private String mIdUser;
	private int mType;
	private String mIdDevice;
	private String mKeyPrivate;
	private String mKeyPublic;
	private User mUser;

	/**
	 * Every reference field is left null and the type at 0, so callers must fill the session
	 * through setters.
	 */
	public UserSession() {
		// Vacio
	}

	public UserSession(Context context, String name, String keyPrivate, String keyPublic,
			Language language) {
		// The new User gets only a username and a language. Email, password, sex and coordinates
		// keep their defaults, and the user id and device id stay null.
		mUser = new User();
		mUser.setUsername(name);
		mUser.setLanguage(language);
		mKeyPrivate = keyPrivate;
		mKeyPublic = keyPublic;
		mType = KEY_TYPE_ANDROID;
	}

	public String getIdDevice() {
		return mIdDevice;
	}

	public String getIdUser() {
		return mIdUser;
	}

	public String getKeyPrivate() {
		return mKeyPrivate;
	}

	public String getKeyPublic() {
		return mKeyPublic;
	}
	
	public int getType() {
		return mType;
	}

	public User getUser() {
		return mUser;
	}

	public void setIdDevice(String idDevice) {
		mIdDevice = idDevice;
	}

	public void setIdUser(String idUser) {
		mIdUser = idUser;
	}

	public void setKeyPrivate(String keyPrivate) {
		mKeyPrivate = keyPrivate;
	}

	public void setKeyPublic(String keyPublic) {
		mKeyPublic = keyPublic;
	}

	public void setType(int type) {
		mType = type;
	}

	public void setUser(User user) {
		mUser = user;
	}

	@Override
	public String toString() {
		// Includes both keys and the nested User's own toString output.
		return "UserSession [mIdUser=" + mIdUser + ", mType=" + mType + ", mIdDevice=" + mIdDevice
				+ ", mKeyPrivate=" + mKeyPrivate + ", mKeyPublic=" + mKeyPublic + ", mUser=" + mUser
				+ "]";
	}
	
}
