/*
 * First stage of a two-stage language picker load. It parses the popular-languages response into a
 * header entry and one Language per item, then appends them to the list it was given. Next it asks
 * the owner for the cached languages, passing an AlphabeticLanguagesHandler that appends the
 * alphabetic section to the same list and then notifies the LanguagesListener. This handler never
 * calls onLanguages itself, and either stage can end the load with onError.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Language;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.qualenex.android.app.AppConstants.LOG_TAG;

class PopularLanguagesHandler implements ResponseListener {

    // ##########################################################################
    // PROPERTIES
    // ##########################################################################

    private final QualenexApi owner;
    protected final LanguagesListener listener;
    protected final Context context;
    /**
     * This list is shared with AlphabeticLanguagesHandler, which appends to it and passes it to
     * the listener. The caller's list is used directly, so any entries it already holds stay ahead
     * of both sections.
     */
    protected final ArrayList languages;

    // ##########################################################################
    // CONSTRUCTOR
    // ##########################################################################

    PopularLanguagesHandler(QualenexApi owner, LanguagesListener listener, Context context, ArrayList languages) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
        this.languages = languages;
    }


    // ##########################################################################
    // PUBLIC METHODS
    // ##########################################################################

    @Override
    public void onSuccess(Object objectString) {
        try {
            // Entries are built locally and added in one step, so a parse failure leaves the
            // shared list unchanged.
            ArrayList<Language> languagesList = new ArrayList<>();
            Language language;

            //Add first category
            language = new Language();
            // The header has a name and no code, and it marks the start of the popular section.
            language.setLanguage(context.getResources().getString(R.string.label_popular));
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
            // The popular section is added before the second stage is requested, so it comes
            // before the alphabetic section in the final list.
            languages.addAll(languagesList);

            //Fetch the alphabetic languages next
            owner.fetchCachedLanguages(context, new AlphabeticLanguagesHandler(this));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("");
        }
    }

    @Override
    public void onError(String error) {
        Log.e(LOG_TAG, "obtainPopularLanguages HttpGetAsyncTask error");
        // A failure here reports to the listener, and the alphabetic stage is not requested.
        listener.onError(ErrorMessages.localize(context, error));
    }
}
