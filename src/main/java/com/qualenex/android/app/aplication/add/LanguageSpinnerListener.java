/*
 * Records each language picked in the spinner as a recent language and stores it in
 * AddWordActivity.language, which AddWordClickListener requires before it sends.
 */
package com.qualenex.android.app.aplication.add;

import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.utils.widget.OnLanguageSelectedListener;

class LanguageSpinnerListener implements OnLanguageSelectedListener {

	final AddWordActivity activity;
	
	LanguageSpinnerListener(AddWordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onLanguageSelected(Language language) {
		activity.saveRecentLanguage(language);
		activity.language = language;
	}
	
}
