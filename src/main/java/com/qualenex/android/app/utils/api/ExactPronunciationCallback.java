/*
 * Parses a JSON answer that holds a list of pronunciation items into Pronunciation objects and
 * reports each one to the caller's ResponseListener. A status other than ok becomes a localized
 * error when the answer carries an error message, and an empty error otherwise. A JSONException,
 * or a transport failure reported through onError, also gives an empty error.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.core.Pronunciation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExactPronunciationCallback implements GetCallback {

    final QualenexApi owner;
    final ResponseListener callback;
    final Context context;

    ExactPronunciationCallback(QualenexApi owner,
                               ResponseListener callback,
                               Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(String content) {
        try {
            // Every field is read with getString or getJSONArray, which throw JSONException when a
            // key is missing. One absent field therefore ends parsing and becomes an empty error,
            // while items already delivered stay delivered.
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.getString(ApiKeys.status).equals("ok")) {
                JSONArray itemArray = jsonObject.getJSONArray(ApiKeys.items);
                // onSuccess fires once per item, so a caller may be called several times; an empty
                // list is reported as an error.
                for (int idx = 0; idx < itemArray.length(); ++idx) {
                    Pronunciation pronunciation = new Pronunciation();
                    JSONObject jItem = itemArray.getJSONObject(idx);
                    pronunciation.setId(jItem.getString(ApiKeys.id));
                    pronunciation.setWord(jItem.getString(ApiKeys.word));
                    pronunciation.setOriginal(jItem.getString(ApiKeys.original));
                    pronunciation.setAddTime(jItem.getString(ApiKeys.addTime));
                    pronunciation.setHits(jItem.getString(ApiKeys.hits));
                    pronunciation.setUsername(jItem.getString(ApiKeys.username));
                    pronunciation.setSex(jItem.getString(ApiKeys.sex));
                    pronunciation.setCountry(jItem.getString(ApiKeys.country));
                    Language language = new Language();
                    language.setCode(jItem.getString(ApiKeys.code));
                    language.setLanguage(jItem.getString(ApiKeys.languageName));
                    pronunciation.setLanguage(language);
                    pronunciation.setPathMP3(jItem.getString(ApiKeys.realMp3));
                    pronunciation.setRate(jItem.getString(ApiKeys.rate));
                    // numVotes, favorite and vote arrive as strings and are parsed to int.
                    // numPositiveVotes, rate and hits stay strings.
                    pronunciation.setNumVotes(Integer.parseInt(jItem.getString(ApiKeys.numVotes)));
                    pronunciation.setNumPositiveVotes(jItem.getString(ApiKeys.numPositiveVotes));
                    // A favorite value of "0" maps to false, and any other integer, such as "1",
                    // maps to true.
                    pronunciation.setFavorite(Integer.parseInt(jItem.getString(ApiKeys.favorite)) != 0);
                    pronunciation.setVoteCode(Integer.parseInt(jItem.getString(ApiKeys.vote)));
                    callback.onSuccess(pronunciation);
                }
                if (itemArray.length() == 0) {
                    callback.onError("");
                }
            } else {
                // errorMessage is optional. When it is present, it is logged and passed through
                // ErrorMessages.localize with the stored context before it reaches the caller.
                if (jsonObject.has(ApiKeys.errorMessage)) {
                    String errorMessage = jsonObject.getString(ApiKeys.errorMessage);
                    Log.e(AppConstants.LOG_TAG, "obtainExactPronunciationByID json give status error:      " + errorMessage);
                    callback.onError(ErrorMessages.localize(context, errorMessage));
                } else {
                    Log.e(AppConstants.LOG_TAG, "obtainExactPronunciationByID json give non indentificate error");
                    callback.onError("");
                }
            }
        } catch (JSONException e) {
            callback.onError("");
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        // Called when the GET itself fails. The caller sees the same empty error as for unparsable
        // content, so the two cases look alike to it.
        Log.e(AppConstants.LOG_TAG,"obtainExactPronunciationByID HttpGetAsyncTask error");
        callback.onError("");
    }
}
