/*
 * Second stage of the language picker load. It parses an items array into Language entries and
 * appends them after the popular section that PopularLanguagesHandler has already put in its
 * shared list. It then hands the whole list to that handler's LanguagesListener. It holds no state
 * of its own: the listener, context and list are all read through the parent.
 */
package com.qualenex.android.app.utils.api;

import android.util.Log;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Language;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.qualenex.android.app.AppConstants.LOG_TAG;

class AlphabeticLanguagesHandler implements ResponseListener {

    // ##########################################################################
    // PROPERTIES
    // ##########################################################################

    private final PopularLanguagesHandler parent;

    // ##########################################################################
    // CONSTRUCTOR
    // ##########################################################################

    AlphabeticLanguagesHandler(PopularLanguagesHandler parent) {
        this.parent = parent;
    }


    // ##########################################################################
    // PUBLIC METHODS
    // ##########################################################################

    @Override
    public void onSuccess(Object objectString) {
        try {
            // Entries are collected here first and added with one addAll, so a JSONException
            // part-way through leaves the shared list without a half-built section.
            ArrayList<Language> languagesList = new ArrayList<>();
            Language language;

            //Add second category
            language = new Language();
            // A header entry has a name but no code set, and it marks where the alphabetic section
            // starts.
            language.setLanguage(parent.context.getResources().getString(R.string.label_alphabetic));
            languagesList.add(language);

            JSONObject json = new JSONObject(objectString.toString());
            JSONArray jonsLanguages = json.getJSONArray(ApiKeys.items);
            for (int i=0; i<jonsLanguages.length(); i++) {
                JSONObject jsonData = jonsLanguages.getJSONObject(i);

                //Add category's item
                language = new Language();
                language.setCode(jsonData.getString(ApiKeys.code));
                language.setLanguage(jsonData.getString(ApiKeys.englishName));
                languagesList.add(language);
            }
            // Worked count: if the popular stage added a header and 2 languages and this response
            // holds 3 items, the shared list ends with 1+2+1+3 = 7 entries.
            parent.languages.addAll(languagesList);

            // This is where the two-stage load ends with onLanguages. Unlike the other handlers,
            // no status field is checked before the items are read.
            parent.listener.onLanguages(parent.languages);
        } catch (JSONException e) {
            e.printStackTrace();
            parent.listener.onError("");
        }
    }

    @Override
    public void onError(String error) {
        Log.e(LOG_TAG, "obtainLanguages HttpGetAsyncTask error");
        parent.listener.onError(ErrorMessages.localize(parent.context, error));
    }
}
