/*
 * Adapts ChatListActivity's conversation list into rows. Each position gets a new
 * ConversationListView showing the other user, the local date of the last message, the last
 * message parsed as HTML and the unread count, plus its own ConversationClickListener bound to
 * that position.
 */
package com.qualenex.android.app.aplication.chat;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualenex.android.app.core.Conversation;
import com.qualenex.android.app.utils.widget.ConversationListView;

import java.util.ArrayList;

class ConversationListAdapter extends BaseAdapter
{

	ArrayList conversations = new ArrayList();
	final ChatListActivity activity;

	public ConversationListAdapter(ChatListActivity activity, ArrayList conversations)
	{
		super();
		this.activity = activity;
		this.conversations = conversations;
	}

	public Conversation getConversation(int index)
	{
		return (Conversation) conversations.get(index);
	}

	@Override
	public int getCount()
	{
		return conversations.size();
	}

	@Override
	public Object getItem(int index)
	{
		return getConversation(index);
	}

	@Override
	public long getItemId(int index)
	{
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ConversationListView myView;

		// convertView is not reused; every call builds a new row view.
		myView = new ConversationListView(activity);
		final Conversation conversation = getConversation(position);
		myView.setUsername(conversation.getUserto());

		// --> Fecha
		myView.setDate(conversation.getLocalLastMessageAddTimeApi());
		// --> Lo último que escribió
		myView.setLastMessage(Html.fromHtml(conversation.getLastMessage()));
		int unreadmessages = conversation.getUnReadMessages();
		myView.setUnRead(unreadmessages);
		// The listener stores only the position and looks the conversation up in this adapter when
		// the row is clicked.
		myView.setOnChatListViewClickListener(new ConversationClickListener(this, position));

		return myView;
	}
}
