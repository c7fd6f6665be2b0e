/*
 * Filters the result list by the language picked in the result spinner, then scrolls back to the
 * first row because the filtered list may be shorter than the old position.
 */
package com.qualenex.android.app.aplication.main;

import com.qualenex.android.app.utils.widget.OnLanguageNameSelectedListener;

class LanguageSelectedListener implements
        OnLanguageNameSelectedListener {
    final BaseResultFragment fragment;

    LanguageSelectedListener(BaseResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLanguageSelected(String language) {
        fragment.contentAdapter.filterByLanguage(language);
        fragment.resultListView.setSelection(0);
    }
}
