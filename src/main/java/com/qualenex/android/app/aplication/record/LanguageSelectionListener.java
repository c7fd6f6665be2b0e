/*
 * Reacts to a language picked in the RecordListActivity spinner: the choice is saved as recent and
 * becomes the activity's current language, and the word list is reloaded. The field is set before
 * loadWords because loadWords builds its request from it.
 */
package com.qualenex.android.app.aplication.record;

import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.utils.widget.OnLanguageSelectedListener;

class LanguageSelectionListener implements OnLanguageSelectedListener {

    final RecordListActivity activity;

    LanguageSelectionListener(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLanguageSelected(Language language) {
        activity.saveRecentLanguage(language);
        activity.language = language;
        activity.loadWords();
    }
}
