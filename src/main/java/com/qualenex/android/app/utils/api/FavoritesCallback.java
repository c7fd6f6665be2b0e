/*
 * Turns a favorites answer into a ForvableContent. The answer arrives as a String through the
 * ResponseListener interface. The content holds a total from the attributes object plus one
 * ForvableData per data group, each with a Head (language and subtotal) and that group's
 * Pronunciation items. The built content goes to the caller's ResponseListener. A JSONException or
 * an upstream error becomes an error for the caller, localized where a message is available.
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

class FavoritesCallback implements ResponseListener {

    final QualenexApi owner;
    final ResponseListener callback;
    final Context context;

	FavoritesCallback(QualenexApi owner,
	                         ResponseListener callback,
	                         Context context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

    @Override
    public void onSuccess(Object o) {
	// Precondition: the object passed in must be a String. Any other type throws
	// ClassCastException, which the JSON handler below does not catch.
	String content = (String)o;
	try {

		    JSONObject jsonObject = new JSONObject(content);
		    if (jsonObject.getString(ApiKeys.status).equals("ok")) {
		    JSONObject jmeta = jsonObject.getJSONObject(ApiKeys.attributes);
		    ForvableContent forvableContent = new ForvableContent();
		    // The attributes object and its total are required and read with getInt. If either is
		    // missing, the whole answer goes to the empty-error path and nothing is delivered.
		    forvableContent.setTotal(jmeta.getInt(ApiKeys.total));

		        // The data array is optional; without it the caller still receives content with a
		        // total and no groups. An answer whose status is not ok takes the error branch below.
		        if (jsonObject.has(ApiKeys.data)) {
				JSONArray datosArray = jsonObject.getJSONArray(ApiKeys.data);
				for (int idt = 0; idt < datosArray.length(); ++idt) {
					JSONObject jdata = datosArray.getJSONObject(idt);
					ForvableData forvableData = new ForvableData();
					Head head = new Head();
					head.setLanguage(jdata.getString(ApiKeys.language));
					head.setSubtotal(jdata.getInt(ApiKeys.subtotal));
					forvableData.setHead(head);

					// Each group must carry an items array, even an empty one. A group with zero
					// items still adds a ForvableData with its Head.
					JSONArray itemArray = jdata.getJSONArray(ApiKeys.items);
					for (int idi = 0; idi < itemArray.length(); ++idi) {
						JSONObject jitem = itemArray.getJSONObject(idi);
						Pronunciation pronunciation = new Pronunciation();
						pronunciation.setId(jitem.getString(ApiKeys.id));
						pronunciation.setWord(jitem.getString(ApiKeys.word));
						pronunciation.setOriginal(jitem.getString(ApiKeys.original));
						pronunciation.setAddTime(jitem.getString(ApiKeys.addTime));
						Language language = new Language();
						language.setCode(jitem.getString(ApiKeys.code));
						language.setLanguage(jitem.getString(ApiKeys.languageName));
						pronunciation.setLanguage(language);
						pronunciation.setCountry(jitem.getString(ApiKeys.country));
						pronunciation.setHits(jitem.getString(ApiKeys.hits));
						pronunciation.setId(jitem.getString(ApiKeys.id));
						pronunciation.setNumPositiveVotes(jitem.getString(ApiKeys.numPositiveVotes));
						pronunciation.setNumVotes(Integer.parseInt(jitem.getString(ApiKeys.numVotes)));
						pronunciation.setPathMP3(jitem.getString(ApiKeys.realMp3));
						pronunciation.setRate(jitem.getString(ApiKeys.rate));
						pronunciation.setSex(jitem.getString(ApiKeys.sex));
						pronunciation.setUsername(jitem.getString(ApiKeys.username));
						forvableData.addForvable(pronunciation);
					}
					forvableContent.addData(forvableData);
					// The caller receives the same ForvableContent object after each group is
					// added and again after the loop. With two groups, onSuccess runs three times,
					// each time on the growing content.
					callback.onSuccess(forvableContent);
				}
			}
			callback.onSuccess(forvableContent);
		    } else {
				if (jsonObject.has(ApiKeys.errorMessage)) {
					String errorMessage = jsonObject.getString(ApiKeys.errorMessage);
					Log.e(AppConstants.LOG_TAG, "obtainFavorites json give status error:      " + errorMessage);
					callback.onError(ErrorMessages.localize(context, errorMessage));
				} else {
					Log.e(AppConstants.LOG_TAG, "obtainFavorites json give non indentificate error");
					callback.onError("");
				}
			}
	    } catch (JSONException e) {
			e.printStackTrace();
			callback.onError("");
	}
    }

    @Override
    public void onError(String error) {
        Log.e(AppConstants.LOG_TAG, "obtainFavoritesOrOwnPronunciations error");
		// Upstream errors, including an empty string, go through ErrorMessages.localize before
		// reaching the caller. Parse failures above report an empty string directly.
		callback.onError(ErrorMessages.localize(context, error));
    }
}
