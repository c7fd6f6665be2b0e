package com.qualenex.android.app.aplication.main;

import com.qualenex.android.app.utils.widget.OnLanguageNameSelectedListener;

/**
 * Filters the shown results by the chosen language name.
 */
class LanguageSelectedListener implements
        OnLanguageNameSelectedListener {
    final SearchFragment fragment;

    LanguageSelectedListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLanguageSelected(String language) {
        // Assumes results are loaded, since contentAdapter is null until a search succeeds.
        fragment.contentAdapter.filterByLanguage(language);
        fragment.resultListView.b(0);
    }
}
