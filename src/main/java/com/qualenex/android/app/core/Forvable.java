/*
 * Abstract serializable base for words and records, holding an id, the word, its original, a raw
 * add-time string and a Language. equals requires the exact same runtime class, so a Word and a
 * record never compare equal even when all five fields match. The only derived value is getDate,
 * which parses the add time through AppUtils and formats it as a localized date.
 */
package com.qualenex.android.app.core;

import com.qualenex.android.app.utils.AppUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Contain the basic attributes of the Forvables (Words & Records)
 *
 */
public abstract class Forvable implements Serializable {

	/**
	 * Fixed version id: if it is changed, instances serialized under the old value can no longer
	 * be read back.
	 */
	private static final long serialVersionUID = 5078510882771276975L;

	/**
	 * Kept as raw text; it is parsed only when getDate is called.
	 */
	private String mAddTime;

	private String mID;

	private Language mLanguage;

	private String mOriginal;

	private String mWord;


	/**
	 * Empty constructor for subclasses
	 */
    Forvable(){

    }

	/**
	 * The getClass comparison, unlike instanceof, keeps equality symmetric between different
	 * subclasses.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Forvable other = (Forvable) obj;
		if (mAddTime == null) {
			if (other.mAddTime != null)
				return false;
		} else if (!mAddTime.equals(other.mAddTime))
			return false;
		if (mID == null) {
			if (other.mID != null)
				return false;
		} else if (!mID.equals(other.mID))
			return false;
		if (mLanguage == null) {
			if (other.mLanguage != null)
				return false;
		} else if (!mLanguage.equals(other.mLanguage))
			return false;
		if (mOriginal == null) {
			if (other.mOriginal != null)
				return false;
		} else if (!mOriginal.equals(other.mOriginal))
			return false;
		if (mWord == null) {
			if (other.mWord != null)
				return false;
		} else if (!mWord.equals(other.mWord))
			return false;
		return true;
	}

	public String getAddTime() {
		return mAddTime;
	}

	/**
	 * When AppUtils.parseDate returns null, "" is returned and no formatting happens. Otherwise
	 * the default-locale medium date style is used, which shows the date only and no time.
	 */
	public String getDate() {
		Date date = AppUtils.parseDate(mAddTime);
		DateFormat df = SimpleDateFormat.getDateInstance();
		String formattedDate = "";
		if (date != null) {
			formattedDate = df.format(date);
		}
		return (formattedDate);
	}

	public String getId() {
		return mID;
	}

	public Language getLanguage() {
		return mLanguage;
	}

	public String getOriginal() {
		return mOriginal;
	}

	public String getWord() {
		return mWord;
	}

	/**
	 * Combines the same five fields as equals, starting from 1 with prime 31, which keeps it
	 * consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mAddTime == null) ? 0 : mAddTime.hashCode());
		result = prime * result + ((mID == null) ? 0 : mID.hashCode());
		result = prime * result
				+ ((mLanguage == null) ? 0 : mLanguage.hashCode());
		result = prime * result
				+ ((mOriginal == null) ? 0 : mOriginal.hashCode());
		result = prime * result + ((mWord == null) ? 0 : mWord.hashCode());
		return result;
	}

	public void setAddTime(String pAddTime) {
		this.mAddTime = pAddTime;
	}

	public void setId(String pId) {
		this.mID = pId;
	}

	public void setLanguage(Language pLanguage) {
		this.mLanguage = pLanguage;
	}

	public void setOriginal(String pOriginal) {
		this.mOriginal = pOriginal;
	}

	public void setWord(String pWord) {
		this.mWord = pWord;
	}

	@Override
	public String toString() {
		return "Forvable [mID=" + mID + ", mWord=" + mWord + ", mOriginal="
				+ mOriginal + ", mAddTime=" + mAddTime + ", mLanguage="
				+ mLanguage + "]";
	}

	
}
