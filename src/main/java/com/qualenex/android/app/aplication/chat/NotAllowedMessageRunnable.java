/*
 * Shows, on the UI thread, the dialog saying that the other user of the open chat does not accept
 * messages, with their username formatted into the string resource.
 */
package com.qualenex.android.app.aplication.chat;

import com.qualenex.android.app.R;

class NotAllowedMessageRunnable implements Runnable {

	final ConversationLoadListener callback;
	
	NotAllowedMessageRunnable(ConversationLoadListener callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.activity.showMessage(String.format(callback.activity.getResources().getString(R.string.dialog_user_not_allow_messages), callback.activity.otherUsername));
	}

}
