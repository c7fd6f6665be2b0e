/*
 * Turns the language-pairs response into a flat list of Language entries for a picker and passes
 * it to a LanguagesListener. The list starts with a "pronounce" header. Then, for each group in
 * the response, it holds a group entry with only a name, followed by that group's children, each
 * with a pair name and a code. Incoming errors are localized, and parse failures give an empty
 * error.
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

class PairLanguagesHandler implements ResponseListener {

    // ##########################################################################
    // PROPERTIES
    // ##########################################################################

    private final QualenexApi owner;
    protected final LanguagesListener listener;
    protected final Context context;

    // ##########################################################################
    // CONSTRUCTOR
    // ##########################################################################

    PairLanguagesHandler(QualenexApi owner, LanguagesListener listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }


    // ##########################################################################
    // PUBLIC METHODS
    // ##########################################################################

    @Override
    public void onSuccess(Object objectString) {
        try {
            JSONObject json = new JSONObject(objectString.toString());
            if (json.getString(ApiKeys.status).equals("ok")) {
                // The response value is read as text and parsed again as a JSON array of group
                // objects.
                String languages = json.getString(ApiKeys.response);
                JSONArray array = new JSONArray(languages);

                ArrayList<Language> pairsList = new ArrayList<>();
                Language language;

                //Add first category
                language = new Language();
                // Header and group entries set only the name, which marks them as labels. Child
                // entries also carry the code that a selection would use.
                language.setLanguage(context.getResources().getString(R.string.label_pronounce));
                pairsList.add(language);

                //make two nesting cicles
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json_father = array.getJSONObject(i);
                    // Each group object must hold a father object and a children array. A missing
                    // key throws JSONException, which drops the whole list and reports an empty
                    // error.
                    JSONObject jsonFather = json_father.getJSONObject(ApiKeys.father);

                    //Add category's item
                    language = new Language();
                    language.setLanguage(jsonFather.getString(ApiKeys.name));
                    pairsList.add(language);

                    JSONArray jsChildrens = json_father.getJSONArray(ApiKeys.children);
                    // Worked count: two groups with 3 and 1 children give 1 + (1+3) + (1+1) = 7
                    // entries in pairsList.
                    for (int j = 0; j < jsChildrens.length(); j++) {
                        JSONObject jsChild = jsChildrens.getJSONObject(j);

                        //Add category's item
                        language = new Language();
                        language.setLanguage(jsChild.getString(ApiKeys.pairName));
                        language.setCode(jsChild.getString(ApiKeys.value));
                        pairsList.add(language);
                    }
                }
                // onLanguages is reached only through the "ok" branch, with the list in response
                // order.
                listener.onLanguages(pairsList);
            }
        } catch (JSONException e) {
            listener.onError("");
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        Log.e(LOG_TAG, "obtainPairLanguages error");
        listener.onError(ErrorMessages.localize(context, error));
    }
}
