/*
 * Selects the chat list's last row, count minus one, for ScrollToBottomListener; with 12 rows it
 * selects index 11.
 */
package com.qualenex.android.app.aplication.chat;

class ScrollRunnable implements Runnable {

	final ScrollToBottomListener clickListener;
	
	ScrollRunnable(ScrollToBottomListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		clickListener.activity.conversationListView.setSelection(clickListener.activity.conversationListView.getAdapter().getCount() - 1);
	}

}
