/*
 * Receives MessageDatabase events for the conversation open in ChatActivity; it is registered in
 * onResume and removed in onPause. A refused message shows a dialog. A selected conversation
 * updates the id, marks the messages read, clears notifications from the other user and rebuilds
 * the list on the UI thread.
 */
package com.qualenex.android.app.aplication.chat;

import com.qualenex.android.app.utils.api.WebSocketClient;
import com.qualenex.android.app.utils.database.ConversationListener;

class ConversationLoadListener implements ConversationListener {

	final ChatActivity activity;

	ConversationLoadListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMessageRefused() {
		activity.runOnUiThread(new NotAllowedMessageRunnable(this));
	}

	@Override
	public void onConversationSelected(String idConversation) {
		// An empty id keeps the current one, so marking as read and the rebuild below use the id
		// the activity already had.
		if (!idConversation.isEmpty())
			activity.conversationId = idConversation;

		WebSocketClient.getInstance(activity).markConversationMessagesAsRead(activity.conversationId);

		activity.conversationStore.deleteNotificationsFrom(activity.otherUsername);

		activity.runOnUiThread(new ConversationRefreshRunnable(this));
	}

}
