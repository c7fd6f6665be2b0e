/*
 * Validates the add-or-modify form when the button is pressed and sends it through the API client,
 * handing the reply to AddWordResultListener. The checks run in order, an empty visible word first
 * and then a missing language, so a click shows at most one message.
 */
package com.qualenex.android.app.aplication.add;

import android.view.View;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.api.QualenexApi;

import java.net.URL;

class AddWordClickListener implements View.OnClickListener {

	final AddWordActivity activity;
	
	AddWordClickListener(AddWordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The word check applies only while the edit text is visible, which is add mode; in modify
		// mode the word comes from the read-only text view.
		if (activity.wordEditText.getVisibility() == View.VISIBLE && activity.wordEditText.getText().toString().isEmpty()) {
			activity.showMessage(R.string.dialog_add_word_word);
		}
		else if (activity.language == null) {
			activity.showMessage(R.string.dialog_add_word_language);
		} else {
			URL url;
			String word;
			// The mode picks both the source of the word and the endpoint: the add URL for a new
			// word, the modify URL when a pronunciation was passed in.
			if (activity.pronunciation == null) {
				word = activity.wordEditText.getText().toString();
				url = ApiUrls.getAddWordUrl(activity);
			} else {
				word = activity.wordTextView.getText().toString();
				url = ApiUrls.getModifyWordUrl(activity);
			}
			String language = activity.language.getCode();
			String tags = activity.tagsEditText.getText().toString();
			DebugLog.logMessage("ADD WORD: --> WORD: " + word + "  -- > TAGS: " + tags + "     -- > LANGUAGE: " + language);
			// With no connection nothing is sent and this listener shows no message of its own.
			if (activity.checkInternetConnection()) {
				QualenexApi.getInstance().addOrModifyWord(url, word, language, tags, new AddWordResultListener(this));
			}
		}
	}

}
