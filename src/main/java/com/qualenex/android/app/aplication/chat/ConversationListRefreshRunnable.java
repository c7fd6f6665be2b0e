/*
 * Reloads the conversations from the store, updates the empty state and sets a new adapter on
 * ChatListActivity's list in the same order as onResume, then selects row 0 so the list returns to
 * the top.
 */
package com.qualenex.android.app.aplication.chat;

class ConversationListRefreshRunnable implements Runnable {

	final ConversationListCallback callback;
	
	ConversationListRefreshRunnable(ConversationListCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.activity.conversations = callback.activity.chatListStore.getConversations();
		callback.activity.updateEmptyState();
		callback.activity.conversationAdapter = new ConversationListAdapter(callback.activity, callback.activity.conversations);
		callback.activity.conversationAdapter.notifyDataSetChanged();
		callback.activity.conversationListView.setAdapter(callback.activity.conversationAdapter);
		callback.activity.conversationListView.setSelection(0);
	}

}
