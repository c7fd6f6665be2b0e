/*
 * When the message input is tapped, posts ScrollRunnable on the list view with a 300 ms delay, so
 * the scroll to the last row happens after the click is handled.
 */
package com.qualenex.android.app.aplication.chat;

import android.view.View;

class ScrollToBottomListener implements View.OnClickListener {

	final ChatActivity activity;
	
	ScrollToBottomListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.conversationListView.postDelayed(new ScrollRunnable(this), 300);
	}
}
