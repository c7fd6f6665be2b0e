/*
 * Holds a result set split into ForvableData groups, together with a total item count and the
 * number of languages. Callers fill it with addData or setDatas and the two total setters.
 * getMessage turns the totals into a localized summary line.
 */
package com.qualenex.android.app.core;

import android.content.Context;

import com.qualenex.android.app.R;

import java.util.ArrayList;

/**
 * Contains a list of subtitled Items : translation, number of words and list
 * of forvables (words or records).
 *
 */
public class ForvableContent {
	/**
	 * A raw list that getDatas exposes as ArrayList<ForvableData>, so any list given to setDatas
	 * must hold only ForvableData elements.
	 */
	private ArrayList mDatas;
	private int mTotal;
	private int mTotalLanguage;

	public ForvableContent() {
		mDatas = new ArrayList();
	}

	/**
	 * Creates the list again if setDatas(null) cleared it, so adding never fails on a null list.
	 */
	public void addData(ForvableData data) {
		if (mDatas == null)
		{
			mDatas = new ArrayList();
		}
		mDatas.add(data);
	}	

	/**
	 * Returns the live list rather than a copy, so changes made by the caller are stored here too.
	 */
	public ArrayList<ForvableData> getDatas() {
		return mDatas;
	}
	
	/**
	 * Gives "" when the context is null. The singular label is used only for exactly 1 and the
	 * plural for every other value, including 0. For example, totals 1 and 3 give "1 <label_word>
	 * <label_in> 3 <label_languages>".
	 */
	public CharSequence getMessage(Context ctx) {
		String result = "";
		if (ctx != null)
		{
			result = "" + String.valueOf(getTotal());
			result = result + " ";
			String labeltotal = (getTotal() == 1)?ctx.getResources().getString(R.string.label_word):ctx.getResources().getString(R.string.label_words);
			result = result + labeltotal;
			result = result + " ";
			result = result + ctx.getResources().getString(R.string.label_in);
			result = result + " ";
			result = result + String.valueOf(getTotalLanguage());
			result = result + " ";
			String labellang = (getTotalLanguage() == 1)?ctx.getResources().getString(R.string.label_language):ctx.getResources().getString(R.string.label_languages);
			result = result + labellang;
		}
		return result;
	}

	public int getTotal() {
		return mTotal;
	}

	public int getTotalLanguage() {
		return mTotalLanguage;
	}

	public void setDatas(ArrayList pDatas) {
		this.mDatas = pDatas;
	}

	public void setTotal(int pTotal) {
		this.mTotal = pTotal;
	}

	public void setTotalLanguage(int pTotalLanguage) {
		this.mTotalLanguage = pTotalLanguage;
	}

	@Override
	public String toString() {
		return "ForvableContent [mTotal=" + mTotal + ", mTotalLanguage="
				+ mTotalLanguage + ", mDatas=" + mDatas + "]";
	}
}
