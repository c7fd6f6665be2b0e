/*
 * Turns a conversation's messages into list rows with date separators. buildItems reads the
 * messages for ChatActivity's current conversationId from its store and puts a date string before
 * the first message and wherever the local date changes. getView draws each String as a date row
 * and each Message as a right view when the session user sent it, or a left view otherwise.
 * ConversationRefreshRunnable calls buildItems again when the store reports a change.
 */
package com.qualenex.android.app.aplication.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.qualenex.android.app.core.Message;
import com.qualenex.android.app.utils.widget.ConversationDetailDateView;
import com.qualenex.android.app.utils.widget.ConversationDetailLeftView;
import com.qualenex.android.app.utils.widget.ConversationDetailRightView;

import java.util.ArrayList;

class MessageAdapter extends BaseAdapter
{

	final ChatActivity activity;
	// Items que se muestran al usuario. Pueden ser fechas o entradas
	private ArrayList displayItems;
	// Items de todas las entradas
	private ArrayList items;

	MessageAdapter(ChatActivity activity)
	{
		this.activity = activity;
		this.buildItems();
	}

	/**
	 * Called by the constructor and by ConversationRefreshRunnable; it replaces both lists, so
	 * activity.conversationStore and conversationId must be set first.
	 */
	public void buildItems()
	{
		displayItems = new ArrayList();
		items = activity.conversationStore.getMessagesByConversation(activity.conversationId);

		// Example: messages m1 and m2 dated A and m3 dated B give [A, m1, m2, B, m3]. A message
		// with an empty date gets no separator, and neither does the message after it, even if its
		// date differs from earlier ones.
		for (int i = 0; i < items.size(); i++)
		{
			if (i == 0 && !((Message) items.get(i)).getLocalDate().isEmpty())
			{
				String date = ((Message) items.get(i)).getLocalDate();
				displayItems.add(date);
			}
			if (i > 0)
			{
				String fecha = ((Message) items.get(i)).getLocalDate();
				String fechaprevia = ((Message) items.get(i - 1)).getLocalDate();

				if (!fechaprevia.isEmpty() && !fecha.isEmpty() && !fechaprevia.equals(fecha))
				{
					displayItems.add(fecha);
				}
			}

			displayItems.add(items.get(i));
		}
	}

	@Override
	public int getCount()
	{
		return displayItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return displayItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new view is built on every call; convertView is not reused.
		LinearLayout v = null;

		// Separators are held as Strings and messages as Message objects, so the item's type alone
		// decides which view is built.
		if (getItem(position) instanceof String)
		{
			ConversationDetailDateView conversationDateView = new ConversationDetailDateView(activity);
			conversationDateView.setDateText((String) getItem(position));
			v = conversationDateView;
		} else
		{
			final Message message = ((Message) getItem(position));
			// The sender is compared with the session username: the user's own messages use the
			// right view and all others the left view.
			if (message.getUserFrom().equals(activity.getUserSession().getUser().getUsername()))
			{
				ConversationDetailRightView conversationRight = new ConversationDetailRightView(activity);
				conversationRight.setMessageText(message.getMessage());
				conversationRight.setMessageTime(message.getLocalHourMin());
				v = conversationRight;
			} else
			{
				ConversationDetailLeftView conversationLeft = new ConversationDetailLeftView(activity);
				conversationLeft.setMessageText(message.getMessage());
				conversationLeft.setMessageTime(message.getLocalHourMin());
				v = conversationLeft;
			}
		}

		return v;
	}
}
