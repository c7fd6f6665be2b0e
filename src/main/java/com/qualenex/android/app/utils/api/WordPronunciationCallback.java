/*
 * Parses a word-pronunciation answer into one ForvableContent. The content holds the total from
 * the attributes object, then one ForvableData per entry of the data array, each with a Head built
 * from language and subtotal and that entry's Pronunciation items. The caller's ResponseListener
 * gets onSuccess once, after all groups are built, so a failure anywhere gives only an error and
 * no partial content. Non-ok answers give a localized error when a message exists, otherwise an
 * empty one. JSON and transport failures give an empty error.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.core.ForvableContent;
import com.qualenex.android.app.core.ForvableData;
import com.qualenex.android.app.core.Head;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.core.Pronunciation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WordPronunciationCallback implements GetCallback {

    final QualenexApi owner;
    final ResponseListener callback;
    final Context context;

    WordPronunciationCallback(QualenexApi owner,
                               ResponseListener callback,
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

                ForvableContent forvableContent = new ForvableContent();

                JSONObject metaObject = jsonObject.getJSONObject(ApiKeys.attributes);
                forvableContent.setTotal(metaObject.getInt(ApiKeys.total));

                // The data array is required, and an answer without it goes to the empty-error
                // path. An empty data array still yields content with the total and no groups.
                JSONArray itemArray = jsonObject.getJSONArray(ApiKeys.data);
                for (int idx = 0; idx < itemArray.length(); ++idx) {

                    ForvableData data = new ForvableData();
                    JSONObject jItemObject = itemArray.getJSONObject(idx);
                    Head head = new Head();
                    head.setLanguage(jItemObject.getString(ApiKeys.language));
                    // subtotal is taken as the server sends it and is not checked against the
                    // length of the items array.
                    head.setSubtotal(jItemObject.getInt(ApiKeys.subtotal));

                    data.setHead(head);

                    // Each entry must hold an items array. Its objects become Pronunciation
                    // entries in the order they arrive.
                    JSONArray jbody = jItemObject.getJSONArray(ApiKeys.items);
                    for (int idb = 0; idb < jbody.length(); ++idb) {
                        Pronunciation pronunciation = new Pronunciation();
                        JSONObject jItem = jbody.getJSONObject(idb);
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
                        // numVotes, favorite and vote come as strings and are parsed to int.
                        // favorite "0" gives false, and "1" or any other number gives true.
                        // numPositiveVotes stays a string.
                        pronunciation.setNumVotes(Integer.parseInt(jItem.getString(ApiKeys.numVotes)));
                        pronunciation.setNumPositiveVotes(jItem.getString(ApiKeys.numPositiveVotes));
                        pronunciation.setFavorite(Integer.parseInt(jItem.getString(ApiKeys.favorite)) != 0);
                        pronunciation.setVoteCode(Integer.parseInt(jItem.getString(ApiKeys.vote)));
                        data.addForvable(pronunciation);
                    }
                    forvableContent.addData(data);
                }
                callback.onSuccess(forvableContent);


            } else {
                if (jsonObject.has(ApiKeys.errorMessage)) {
                    String errorMessage = jsonObject.getString(ApiKeys.errorMessage);
                    Log.e(AppConstants.LOG_TAG, "obtainWordPronunciationApp json give status error:      " + errorMessage);
                    callback.onError(ErrorMessages.localize(context, errorMessage));
                } else {
                    Log.e(AppConstants.LOG_TAG, "obtainWordPronunciationApp json give non indentificate error");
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
        // Reports a failed GET with the same empty error as bad JSON, so the caller cannot tell
        // the two apart.
        Log.e(AppConstants.LOG_TAG,"obtainWordPronunciationApp HttpGetAsyncTask error");
        callback.onError("");
    }
}
