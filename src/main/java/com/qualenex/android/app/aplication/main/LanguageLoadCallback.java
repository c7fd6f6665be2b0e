/*
 * Receives the language list loaded for SearchFragment, merges in the recently used language pairs
 * kept in session preferences, and installs the result in the fragment's language spinner with the
 * last used pair selected. The recent pairs are read from a JSON array of objects that each hold a
 * pair name and a code. They are stored on the fragment as recentLanguages and inserted near the
 * top of the list. A load error only hides progress and, when the message is not empty, logs and
 * shows it.
 */
package com.qualenex.android.app.aplication.main;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.utils.api.ApiKeys;
import com.qualenex.android.app.utils.api.LanguagesListener;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LanguageLoadCallback implements LanguagesListener {

    final SearchFragment searchFragment;

    LanguageLoadCallback(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onLanguages(ArrayList languages) {
        searchFragment.activity.hideProgress();
        searchFragment.languages = languages;
        // recentLanguages is rebuilt on every load, so performSearch works on the history read
        // from the latest preferences.
        searchFragment.recentLanguages = new ArrayList<>();
        String languagePairsFavoriteJson = SessionPrefs.getInstance(
                searchFragment.getActivity()).getLanguagePairsFavoriteJson();
        if (!languagePairsFavoriteJson.isEmpty()) {
            try {
                JSONArray languagePairsFavoriteArray = new JSONArray(languagePairsFavoriteJson);
                for (int i = 0; i < languagePairsFavoriteArray.length(); i++) {
                    Language language = new Language();
                    JSONObject languagePairsFavoriteObject = languagePairsFavoriteArray.getJSONObject(i);
                    language.setLanguage(languagePairsFavoriteObject.getString(ApiKeys.pairName));
                    language.setCode(languagePairsFavoriteObject.getString(ApiKeys.code));
                    searchFragment.recentLanguages.add(language);
                }
            } catch (JSONException e) {
                // A malformed entry stops parsing; pairs already read are kept.
                e.printStackTrace();
            }
            for (int i = 0; i < searchFragment.recentLanguages.size(); i++) {
                if (searchFragment.languages != null) {
                    // Recent pairs go right after the first entry and keep their stored order:
                    // with recents [A, B], the list [X, Y] becomes [X, A, B, Y].
                    searchFragment.languages.add(i + 1, searchFragment.recentLanguages.get(i));
                }
            }
        }
        searchFragment.languageAdapter = new LanguageSpinnerAdapter(searchFragment,
                searchFragment.languages);
        searchFragment.languageSpinner.setAdapter(searchFragment.languageAdapter);

        // Restore last selection
        int selectedNumber = searchFragment.findSelectedLanguageIndex();
        searchFragment.languageSpinner.setSelection(selectedNumber);
    }

    @Override
    public void onError(String error) {
        searchFragment.activity.hideProgress();
        if (!error.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, error);
            searchFragment.activity.showMessage(error);
        }
    }
}
