package com.qualenex.android.app.aplication.user;

import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.utils.widget.OnLanguageSelectedListener;

/**
 * Remembers the chosen language as recent and makes it the one used on submit.
 */
class LanguageSelectListener implements OnLanguageSelectedListener {

    final SignUpEditActivity activity;

    LanguageSelectListener(SignUpEditActivity activity) {
        this.activity = activity;
    }

    // When a language is selected
    @Override
    public void onLanguageSelected(Language language) {
        // Save the recent language
        activity.saveRecentLanguage(language);
        // Set as a selected language
        activity.language = language;
    }
}
