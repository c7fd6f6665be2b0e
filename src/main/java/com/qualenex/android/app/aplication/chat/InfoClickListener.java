/*
 * Handles the header info button: when the chat was opened from a user profile, finishing returns
 * to that profile instead of opening another one on top.
 */
package com.qualenex.android.app.aplication.chat;

import android.view.View;

class InfoClickListener implements View.OnClickListener {

	final ChatActivity activity;
	
	InfoClickListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//Si envian del perfil de usuario..
		if (activity.fromUserInfo)
			activity.finish();
		else
			activity.openUserProfile(activity.otherUsername);
	}

}
