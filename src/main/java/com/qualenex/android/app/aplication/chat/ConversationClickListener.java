/*
 * Opens the ChatActivity for one row of the conversation list, passing that row's conversation id
 * and other user as the id and other extras ChatActivity reads in onCreate.
 */
package com.qualenex.android.app.aplication.chat;

import android.content.Intent;
import android.view.View;

import com.qualenex.android.app.utils.widget.OnViewClickListener;

class ConversationClickListener implements OnViewClickListener
{

	final ConversationListAdapter adapter;
	final int position;

	ConversationClickListener(ConversationListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onViewClick(View view)
	{
		Intent intent = new Intent(adapter.activity, ChatActivity.class);
		// With CLEAR_TOP, if a ChatActivity is already in the task, the activities above it are
		// closed instead of a second chat being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("id", adapter.getConversation(position).getIdConversation());
		intent.putExtra("other", adapter.getConversation(position).getUserto());
		adapter.activity.startActivity(intent);
	}

}
