/*
 * Lists the current user's conversations from the MessageDatabase and opens a ChatActivity when a
 * row is tapped or when the screen is launched from a notification. onResume loads the
 * conversations, shows either the list or a tutorial text, and registers a
 * ConversationListCallback so that database changes rebuild the list on the UI thread; onPause
 * removes that callback. The conversations, adapter, store and list view fields are shared with
 * ConversationListRefreshRunnable, which replaces them in the same order as onResume.
 */
package com.qualenex.android.app.aplication.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.qualenex.android.app.aplication.QualenexActionActivity;
import com.qualenex.android.app.utils.database.MessageDatabase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ChatListActivity extends QualenexActionActivity
{

	MessageDatabase chatListStore;
	ListView conversationListView;
	ArrayList conversations;
	ConversationListAdapter conversationAdapter;
	private TextView emptyTutorialView;

	/**
	 * Needs conversations loaded first; with zero conversations the list is hidden and the
	 * tutorial text takes its place.
	 */
	final void updateEmptyState()
	{
		if (conversations.size() == 0)
		{
			conversationListView.setVisibility(View.GONE);
			emptyTutorialView.setVisibility(View.VISIBLE);
		} else
		{
			conversationListView.setVisibility(View.VISIBLE);
			emptyTutorialView.setVisibility(View.GONE);
		}
	}

	// -----------------------------------------------------
	// Se nos paso un intent
	// -----------------------------------------------------
	private void openChatFromNotification()
	{
		// Forwards only when the key_notification extra equals 3; all extras are copied, so the id
		// and other extras that ChatActivity reads travel with them.
		if (getIntent().getIntExtra("key_notification", -1) == 3)
		{
			Intent intent = new Intent(ChatListActivity.this, ChatActivity.class);
			intent.putExtras(getIntent().getExtras());
			startActivity(intent);
		}
		// Removing the key after the check stops the same intent from opening the chat again,
		// since this method runs in both onCreate and onResume.
		getIntent().removeExtra("key_notification");
	}

	@Override
	public View createContentView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.activity_chat_list, null, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// ---------------------------------------------------
		// Propiedades para Google Analytics
		// ---------------------------------------------------
		Tracker t = ((QualenexApplication) this.getApplication()).getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("ChatList");
		t.send(new HitBuilders.AppViewBuilder().build());

		chatListStore = MessageDatabase.getInstance(this, getUserSession().getUser().getUsername());
		conversationListView = (ListView) findViewById(R.id.conversation_list_listview);
		emptyTutorialView = (TextView) findViewById(R.id.conversation_list_tutorial_text);

		// -----------------------------------------------------
		// Se nos paso un intent
		// -----------------------------------------------------
		openChatFromNotification();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// With the listener removed, database changes no longer rebuild the list while the screen
		// is paused.
		chatListStore.setChangeListener(null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// -----------------------------------------------------
		// Se nos paso un intent
		// -----------------------------------------------------
		openChatFromNotification();

		chatListStore = MessageDatabase.getInstance(this, getUserSession().getUser().getUsername());

		chatListStore.setChangeListener(new ConversationListCallback(this));

		// Cargamos las conversaciones
		conversations = chatListStore.getConversations();
		// Must follow the load above, because updateEmptyState reads the new conversations list.
		updateEmptyState();
		conversationAdapter = new ConversationListAdapter(this, conversations);
		conversationAdapter.notifyDataSetChanged();
		conversationListView.setAdapter(conversationAdapter);
	}
}
