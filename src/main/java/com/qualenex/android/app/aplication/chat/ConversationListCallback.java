/*
 * Passes MessageDatabase change notifications to ChatListActivity; runOnUiThread runs
 * ConversationListRefreshRunnable at once when already on the UI thread and posts it otherwise.
 */
package com.qualenex.android.app.aplication.chat;

import com.qualenex.android.app.utils.database.ChangeListener;

class ConversationListCallback implements ChangeListener {

	final ChatListActivity activity;
	
	ConversationListCallback(ChatListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged() {
		activity.runOnUiThread(new ConversationListRefreshRunnable(this));
	}
}
