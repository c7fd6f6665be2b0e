/*
 * Header for one result group: a language name, its translation and the number of matching items.
 * The subtotal has only a private getter, so code outside this class sees it only through
 * getMessage, equals, hashCode and toString. getMessage builds the one-line label for the group.
 */
package com.qualenex.android.app.core;

import android.content.Context;

import com.qualenex.android.app.R;

/**
 * Store the language of the subject, it's translation and the number of
 * matching forvables
 * 
 */
public class Head {
	private String mLanguage;
	private int mSubtotal;
	private String mTranslation;

	/**
	 * Private, so code outside this class can set the subtotal but not read it directly.
	 */
	private int getSubtotal() {
		return mSubtotal;
	}

	/**
	 * Compares all three fields, with null-safe checks for the two strings.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Head other = (Head) obj;
		if (mLanguage == null) {
			if (other.mLanguage != null)
				return false;
		} else if (!mLanguage.equals(other.mLanguage))
			return false;
		if (mSubtotal != other.mSubtotal)
			return false;
		if (mTranslation == null) {
			if (other.mTranslation != null)
				return false;
		} else if (!mTranslation.equals(other.mTranslation))
			return false;
		return true;
	}

	public String getLanguage() {
		return mLanguage;
	}

	/**
	 * Gives "" when the context is null. Otherwise it builds language, count and the singular or
	 * plural label, choosing singular only for a count of exactly 1, e.g. "French 1 <label_word>"
	 * or "French 0 <label_words>". The translation is not used, and a null language appears as the
	 * text "null".
	 */
	public CharSequence getMessage(Context ctx) {
		String result = "";
		if (ctx != null) {
			String labelword = (getSubtotal() == 1) ? ctx.getResources()
					.getString(R.string.label_word) : ctx.getResources()
					.getString(R.string.label_words);
			result = getLanguage() + " " + getSubtotal() + " " + labelword;
		}
		return result;
	}

	public String getTranslation() {
		return mTranslation;
	}

	/**
	 * Combines language, subtotal and translation, the same fields equals uses, with prime 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mLanguage == null) ? 0 : mLanguage.hashCode());
		result = prime * result + mSubtotal;
		result = prime * result
				+ ((mTranslation == null) ? 0 : mTranslation.hashCode());
		return result;
	}

	public void setLanguage(String pLanguage) {
		this.mLanguage = pLanguage;
	}

	public void setSubtotal(int pSubtotal) {
		this.mSubtotal = pSubtotal;
	}

	public void setTranslation(String pTranslation) {
		this.mTranslation = pTranslation;
	}

	@Override
	public String toString() {
		return "Head [mLanguage=" + mLanguage + ", mSubtotal=" + mSubtotal
				+ ", mTranslation=" + mTranslation + "]";
	}
}
