/*
 * Receives the recent-language list requested by AddWordActivity and installs it as the language
 * spinner's adapter, replacing the activity's languageAdapter field. On error an empty adapter is
 * installed instead, so the spinner has an adapter after either callback.
 */
package com.qualenex.android.app.aplication.add;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.api.LanguagesListener;
import com.qualenex.android.app.utils.adapter.LanguageAdapter;

import java.util.ArrayList;

class LanguageListCallback implements LanguagesListener {

	final AddWordActivity activity;

	LanguageListCallback(AddWordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onError(String errorMessage) {
		// An empty error text is neither logged nor shown, but the empty adapter below is still
		// installed.
		if (!errorMessage.isEmpty()) {
			Log.e(AppConstants.LOG_TAG, errorMessage);
			activity.showMessage(errorMessage);
		}
		//Añadimos un adaptador vacio
		activity.languageAdapter = new LanguageAdapter(activity, new ArrayList<>());
		activity.languageSpinner.setAdapter(activity.languageAdapter);
	}

	@Override
	public void onLanguages(ArrayList languages) {
		activity.languageAdapter = new LanguageAdapter(activity, languages);
		activity.languageSpinner.setAdapter(activity.languageAdapter);
	}
	
}
