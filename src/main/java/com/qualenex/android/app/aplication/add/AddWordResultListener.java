/*
 * Handles the server's answer to an add or modify request, reaching AddWordActivity through the
 * click listener that sent it. Success flags the own-word list for refresh, then either clears the
 * form for another add or closes the screen after a modify. An error body is parsed as JSON to
 * find an error code and show its localized text.
 */
package com.qualenex.android.app.aplication.add;

import android.view.View;
import android.widget.Toast;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.api.ApiKeys;
import com.qualenex.android.app.utils.api.ErrorMessages;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class AddWordResultListener implements ResponseListener
{

	final AddWordClickListener clickListener;
	
	AddWordResultListener(AddWordClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	@Override
	public void onSuccess(Object object) {
		// Set on every success, before the branch, so adds and modifies both mark the own-word
		// list for refresh.
		TimeRefreshPrefs.getInstance(clickListener.activity).setUpdateOwnWords(true);
		if (clickListener.activity.pronunciation == null) {
			Toast.makeText(clickListener.activity, clickListener.activity.getResources().getString(R.string.label_toast_add_word), Toast.LENGTH_SHORT).show();
			// Word and tags are cleared but the chosen language is kept, so the next word can be
			// added in the same language without another pick.
			clickListener.activity.tagsEditText.setText("");
			clickListener.activity.wordEditText.setText("");
			clickListener.activity.addAnotherWordView.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(clickListener.activity, clickListener.activity.getResources().getString(R.string.label_toast_modify_word), Toast.LENGTH_SHORT).show();
			clickListener.activity.finish();
		}
	}

	@Override
	public void onError(String errorMessage) {
		try {
			// The error text is read as a JSON object holding an error code; text that does not
			// parse goes to the catch below.
			JSONObject response = new JSONObject(errorMessage);
			String errorCode = response.getString(ApiKeys.errorMessage);
			// When the server reports that it removed characters from the tags, the corrected tags
			// it returns replace the user's text, so the next send uses the accepted form; the
			// message is still shown afterwards.
			if (errorCode.equals(ErrorMessages.TAGS_CHARS_REMOVED)) {
				clickListener.activity.tagsEditText.setText(response.getString(ApiKeys.tagsCorrected));
			}
			clickListener.activity.showMessage(ErrorMessages.localize(clickListener.activity, errorCode));
		} catch (JSONException e) {
			// A non-JSON error keeps the user's input and shows its text, if any.
			if (!errorMessage.isEmpty()) {
				clickListener.activity.showMessage(errorMessage);
			}
			e.printStackTrace();
		}
	}
}
