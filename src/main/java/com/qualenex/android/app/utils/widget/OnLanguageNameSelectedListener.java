/*
 * Callback that receives a selected language as a plain name string.
 */
package com.qualenex.android.app.utils.widget;

public interface OnLanguageNameSelectedListener {

	public void onLanguageSelected(String name);

}
