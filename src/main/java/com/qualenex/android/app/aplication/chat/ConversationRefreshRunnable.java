package com.qualenex.android.app.aplication.chat;

/**
 * Rebuilds the message list from the database and scrolls to the bottom.
 */
class ConversationRefreshRunnable implements Runnable {

	final ConversationLoadListener callback;
	
	ConversationRefreshRunnable(ConversationLoadListener callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.activity.messageAdapter.buildItems();
		callback.activity.messageAdapter.notifyDataSetChanged();
		callback.activity.conversationListView.setAdapter(callback.activity.messageAdapter);
		// --> Se debe volver a posicionar al final porque al volver a asignar el adaptador
		// la vista se vuelve a colocar arriba
		callback.activity.conversationListView.setSelection(callback.activity.conversationListView.getAdapter().getCount() - 1);
	}
}
