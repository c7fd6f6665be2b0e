/*
 * Serializable account record holding username, password, email, language, sex and a
 * latitude/longitude pair. All values are set and read through plain accessors. equals and
 * hashCode cover all seven fields, so two records are equal only when every one of them matches,
 * coordinates included.
 */
package com.qualenex.android.app.core;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * Fixed serialization id. Changing it breaks deserialization of instances stored under the old
	 * value.
	 */
	private static final long serialVersionUID = 6987062390040123183L;

	private String mUsername;
	private String mPassword;
	private String mEmail;
	private Language mLanguage;
	private String mSex;
	/**
	 * Coordinates default to 0.0 until they are set. An unset location therefore compares equal to
	 * a real point at 0,0.
	 */
	private double mLatitude;
	private double mLongitude;

	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		// There is no superclass state to compare, so null is rejected directly before the class
		// check.
		if (object == null) return false;
		if (getClass() != object.getClass()) return false;
		User other = (User) object;
		if (mEmail == null) {
			if (other.mEmail != null) return false;
		} else if (!mEmail.equals(other.mEmail)) return false;
		if (mLanguage == null) {
			if (other.mLanguage != null) return false;
		} else if (!mLanguage.equals(other.mLanguage)) return false;
		// The bit patterns from doubleToLongBits are compared rather than using ==. As a result
		// NaN equals NaN and 0.0 differs from -0.0, which matches Double.equals and keeps equals
		// consistent with hashCode.
		if (Double.doubleToLongBits(mLatitude) != Double.doubleToLongBits(other.mLatitude)) return false;
		if (Double.doubleToLongBits(mLongitude) != Double.doubleToLongBits(other.mLongitude)) return false;
		if (mPassword == null) {
			if (other.mPassword != null) return false;
		} else if (!mPassword.equals(other.mPassword)) return false;
		if (mSex == null) {
			if (other.mSex != null) return false;
		} else if (!mSex.equals(other.mSex)) return false;
		if (mUsername == null) {
			if (other.mUsername != null) return false;
		} else if (!mUsername.equals(other.mUsername)) return false;
		return true;
	}

	public String getEmail() {
		return mEmail;
	}

	public Language getLanguage() {
		return mLanguage;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getSex() {
		return mSex;
	}

	public String getUsername() {
		return mUsername;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// The hash starts at 1 because no inherited hash needs to be folded in. Fields are folded
		// in the same order equals checks them.
		int result = 1;
		result = prime * result + ((mEmail == null) ? 0 : mEmail.hashCode());
		result = prime * result + ((mLanguage == null) ? 0 : mLanguage.hashCode());
		long temp;
		temp = Double.doubleToLongBits(mLatitude);
		// Each coordinate's 64-bit pattern is reduced to an int by XORing its upper and lower
		// halves, the same reduction Double.hashCode uses.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(mLongitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((mPassword == null) ? 0 : mPassword.hashCode());
		result = prime * result + ((mSex == null) ? 0 : mSex.hashCode());
		result = prime * result + ((mUsername == null) ? 0 : mUsername.hashCode());
		return result;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public void setLanguage(Language language) {
		mLanguage = language;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public void setSex(String sex) {
		mSex = sex;
	}

	public void setUsername(String username) {
		mUsername = username;
	}

	@Override
	public String toString() {
		// Includes all seven fields in declaration order.
		return "User [mUsername=" + mUsername + ", mPassword=" + mPassword + ", mEmail=" + mEmail
				+ ", mLanguage=" + mLanguage + ", mSex=" + mSex + ", mLatitude=" + mLatitude
				+ ", mLongitude=" + mLongitude + "]";
	}

}
