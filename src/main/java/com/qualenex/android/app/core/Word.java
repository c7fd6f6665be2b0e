/*
 * A Forvable that also carries one Pronunciation and a pronunciation count kept as a string.
 * equals and hashCode defer to Forvable first and then compare these two fields. Because
 * Pronunciation equality covers the favorite flag and the vote code, changing either of those on
 * the nested object changes whether two Words are equal.
 */
package com.qualenex.android.app.core;

public class Word extends Forvable {

	private static final long serialVersionUID = -5071778653899035653L;

	private Pronunciation mPronunciation;
	private String mNumPronunciations;

	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		// The inherited state is checked first, and a false result there ends the comparison.
		if (!super.equals(object)) return false;
		// An exact class check, so Word instances never equal instances of subclasses or of other
		// Forvable types.
		if (getClass() != object.getClass()) return false;
		Word other = (Word) object;
		if (mNumPronunciations == null) {
			if (other.mNumPronunciations != null) return false;
		} else if (!mNumPronunciations.equals(other.mNumPronunciations)) return false;
		// Delegates to Pronunciation.equals, which compares every field of the nested
		// pronunciation.
		if (mPronunciation == null) {
			if (other.mPronunciation != null) return false;
		} else if (!mPronunciation.equals(other.mPronunciation)) return false;
		return true;
	}

	public String getNumPronunciations() {
		return mNumPronunciations;
	}

	public Pronunciation getPronunciation() {
		return mPronunciation;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Seeded with Forvable's hash. The nested Pronunciation's hash changes whenever any of its
		// fields is set, so the Word's hash changes with it.
		int result = super.hashCode();
		result = prime * result + ((mNumPronunciations == null) ? 0 : mNumPronunciations.hashCode());
		result = prime * result + ((mPronunciation == null) ? 0 : mPronunciation.hashCode());
		return result;
	}

	public void setNumPronunciations(String numPronunciations) {
		mNumPronunciations = numPronunciations;
	}

	public void setPronunciation(Pronunciation pronunciation) {
		mPronunciation = pronunciation;
	}

	@Override
	public String toString() {
		// The nested Pronunciation is rendered through its own toString. Inherited Forvable fields
		// are not listed.
		return "Word [mPronunciation=" + mPronunciation + ", mNumPronunciations="
				+ mNumPronunciations + "]";
	}

}
