/*
 * Serializable pair of a language code and a language name, used as a field of Forvable and so
 * included in Forvable's equals and hashCode. Both fields start as "" but the setters accept null.
 * The equality checks handle either case.
 */
package com.qualenex.android.app.core;

import java.io.Serializable;

/**
 * Store the code and the language of a forvable
 * 
 */
public class Language implements Serializable {

	/**
	 * Fixed version id: if it is changed, serialized Forvables holding a Language can no longer be
	 * read back.
	 */
	private static final long serialVersionUID = 4776403614693265036L;

	/**
	 * Starts as "", but setCode(null) can make it null, which the equals and hashCode checks allow
	 * for.
	 */
	private String code = "";

	private String language = "";

	/**
	 * Requires the exact same class and equal code and name, either of which may be null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Language other = (Language) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		if (language == null) {
			if (other.language != null)
				return false;
		} else if (!language.equals(other.language))
			return false;
		return true;
	}

	public String getCode() {
		return code;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * Uses the same two fields as equals with prime 31, so equal languages hash equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		result = prime * result
				+ ((language == null) ? 0 : language.hashCode());
		return result;
	}

	public void setCode(String pCode) {
		this.code = pCode;
	}

	public void setLanguage(String pLanguage) {
		this.language = pLanguage;
	}

	@Override
	public String toString() {
		return "Language [code=" + code + ", language=" + language + "]";
	}
}
