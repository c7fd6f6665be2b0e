/*
 * Checks the status of an own-added-words answer and hands the result of owner.parseContent to the
 * caller when the status is ok. The answer arrives as a String through ResponseListener. Non-ok
 * answers become a localized error when an error message is present and an empty error otherwise.
 * JSON failures give an empty error, and upstream errors are localized before being passed on.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

class OwnAddedWordsCallback implements ResponseListener {

	final QualenexApi owner;
    final ResponseListener callback;
    final Context context;

	OwnAddedWordsCallback(QualenexApi owner,
	                                 ResponseListener callback,
	                                 Context context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

    @Override
    public void onSuccess(Object o) {
	    String content = (String)o;
	    try {
		    JSONObject jsonObject = new JSONObject(content);
		    if (jsonObject.getString(ApiKeys.status).equals("ok")) {
			    // parseContent runs once to test for null and again to produce the delivered
			    // value. A null result is reported as an empty error.
			    if (owner.parseContent(content) == null) {
				    callback.onError("");
			        } else {
				        callback.onSuccess(owner.parseContent(content));
			        }
		        } else {
			        if (jsonObject.has(ApiKeys.errorMessage)) {
				        String errorMessage = jsonObject.getString(ApiKeys.errorMessage);
				        Log.e(AppConstants.LOG_TAG, "obtainOwnAddedWords json give status error:      " + errorMessage);
				        callback.onError(ErrorMessages.localize(context, errorMessage));
	            } else {
				        Log.e(AppConstants.LOG_TAG, "obtainOwnAddedWords json give non indentificate error");
				        callback.onError("");
	            }
	        }
        } catch (JSONException e) {
		    callback.onError("");
		    e.printStackTrace();
	    }
    }

    @Override
    public void onError(String error) {
        Log.e(AppConstants.LOG_TAG, "obtainOwnAddedWords error");
	    callback.onError(ErrorMessages.localize(context, error));
    }
}
