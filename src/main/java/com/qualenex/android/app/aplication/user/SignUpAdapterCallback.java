package com.qualenex.android.app.aplication.user;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.utils.adapter.LanguageAdapter;
import com.qualenex.android.app.utils.api.LanguagesListener;

import java.util.ArrayList;

/**
 * Fills the language spinner of the sign-up screen once the language list is loaded.
 */
class SignUpAdapterCallback implements LanguagesListener {

    final SignUpEditActivity activity;

    SignUpAdapterCallback(SignUpEditActivity activity) {
        this.activity = activity;
    }

    // When an error occurs during loading languages to spinner
    @Override
    public void onError(String message) {
        // If errors occurs, set empty adapter to spinner
        if (!message.isEmpty()) {
            // Enter in log the error message
            Log.e(AppConstants.LOG_TAG, message);
            // Display a message with the error
            activity.showMessage(message);
        }
        // An empty adapter is set even on error so the spinner and the adapter field are never left
        // null.
        activity.languageAdapter = new LanguageAdapter(activity, new ArrayList<Language>());
        activity.languageSpinner.setAdapter(activity.languageAdapter);
    }

    // When languages has been loaded successfully
    @Override
    public void onLanguages(ArrayList languages) {
        // Create adapter for spinner and assign it
        activity.languageAdapter = new LanguageAdapter(activity, languages);
        activity.languageSpinner.setAdapter(activity.languageAdapter);
    }
}
