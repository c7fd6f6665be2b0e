/*
 * Closes the ChatActivity when its top back arrow is pressed.
 */
package com.qualenex.android.app.aplication.chat;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final ChatActivity activity;
	
	BackClickListener(ChatActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
