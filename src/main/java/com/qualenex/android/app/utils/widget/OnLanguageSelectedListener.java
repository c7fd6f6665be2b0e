/*
 * Callback that receives a selected language as a Language object.
 */
package com.qualenex.android.app.utils.widget;

import com.qualenex.android.app.core.Language;

public interface OnLanguageSelectedListener {

	public void onLanguageSelected(Language language);

}
