/*
 * Parses a list of words to record into Word objects and delivers them together as one ArrayList
 * through LanguagesListener.onLanguages. Each item gives an id, the word, its original form, a
 * Language (name and code) and an add time. Non-ok answers become a localized error when an error
 * message is present, and an empty one otherwise. JSON or transport failures give an empty error.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.core.Word;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WordsToRecCallback implements GetCallback {

    final QualenexApi owner;
    final LanguagesListener callback;
    final Context context;

    WordsToRecCallback(QualenexApi owner,
                                   LanguagesListener callback,
                                   Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.getString(ApiKeys.status).equals("ok")) {
                // A new JSONObject is built from the same text to read the items array. A missing
                // items key throws and ends in the empty-error path.
                JSONArray jdata = new JSONObject(content).getJSONArray(ApiKeys.items);
                
                ArrayList<Word> words = new ArrayList<Word>();
                // An empty items array still succeeds and delivers an empty list, whereas
                // ExactPronunciationCallback reports an empty list as an error.
                for (int idx = 0; idx < jdata.length(); ++idx) {
                    Word word = new Word();
                    JSONObject jItem = jdata.getJSONObject(idx);
                    word.setId(jItem.getString(ApiKeys.id));
                    word.setWord(jItem.getString(ApiKeys.word));
                    word.setOriginal(jItem.getString(ApiKeys.original));
                    Language language = new Language();
                    // Here the language name is read from the language key, while the
                    // pronunciation parsers read it from languageName.
                    language.setLanguage(jItem.getString(ApiKeys.language));
                    language.setCode(jItem.getString(ApiKeys.code));
                    word.setLanguage(language);
                    word.setAddTime(jItem.getString(ApiKeys.addTime));
                    words.add(word);
                }
                
                
                // The list is handed over only after every item parsed. One bad item means the
                // caller gets an error and no words at all.
                callback.onLanguages(words);
            } else {
                if (jsonObject.has(ApiKeys.errorMessage)) {
                    String errorMessage = jsonObject.getString(ApiKeys.errorMessage);
                    Log.e(AppConstants.LOG_TAG, "obtainWordstoRec json give status error:      " + errorMessage);
                    callback.onError(ErrorMessages.localize(context, errorMessage));
                } else {
                    Log.e(AppConstants.LOG_TAG, "obtainWordstoRec json give non indentificate error");
                    callback.onError("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError("");
        }
    }

    @Override
    public void onError() {
        Log.e(AppConstants.LOG_TAG,"obtainWordstoRec HttpGetAsyncTask error");
        callback.onError("");
    }
}
