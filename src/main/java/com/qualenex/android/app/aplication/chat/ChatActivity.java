/*
 * Shows one conversation with another user and sends new messages. onCreate reads the conversation
 * id and the other username from the extras, marks the messages read through the WebSocket client,
 * clears matching notifications and wires the header and send controls. onResume registers a
 * ConversationLoadListener as the open conversation in the MessageDatabase and builds a fresh
 * MessageAdapter; onPause unregisters it, so incoming messages refresh the list only while the
 * screen is resumed. The package fields are shared with the listeners and runnables of this
 * package, which read and replace conversationId, messageAdapter and the list view.
 */
package com.qualenex.android.app.aplication.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.qualenex.android.app.aplication.QualenexActionActivity;
import com.qualenex.android.app.utils.api.WebSocketClient;
import com.qualenex.android.app.utils.database.MessageDatabase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ChatActivity extends QualenexActionActivity
{

	/**
	 * "0" is used when the intent has no id extra; marking as read is skipped for it, and
	 * ConversationLoadListener overwrites it when the store reports a non-empty id.
	 */
	String conversationId = "";
	String otherUsername = "";
	MessageDatabase conversationStore;
	ListView conversationListView;
	MessageAdapter messageAdapter;
	/**
	 * When true, the info button closes this screen instead of opening the profile; see
	 * InfoClickListener.
	 */
	boolean fromUserInfo;

	@Override
	public View createContentView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.activity_chat, null, true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	// ---------------------------------------------------
	// ON CREATE
	// ---------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		conversationId = this.getIntent().getExtras().getString("id", "0");
		otherUsername = this.getIntent().getExtras().getString("other");
		fromUserInfo = getIntent().getExtras().getBoolean("from_userinfo", false);

		// ---------------------------------------------------
		// Propiedades para Google Analytics
		// ---------------------------------------------------
		Tracker t = ((QualenexApplication) this.getApplication()).getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("Chat");
		t.send(new HitBuilders.AppViewBuilder().build());

		// Skipped for "0", the value used when the intent carried no id.
		if (!conversationId.equals("0"))
			WebSocketClient.getInstance(this).markConversationMessagesAsRead(conversationId);
		// The store is obtained for the logged-in username; onResume fetches it again before
		// registering the listener.
		conversationStore = MessageDatabase.getInstance(ChatActivity.this, getUserSession().getUser().getUsername());

		// ----------------------------------------------------
		// Vamos a borrar la notificacion de esta conversacion
		// ----------------------------------------------------
		NotificationManager mNotificationManager = (NotificationManager)
				getSystemService(Context.NOTIFICATION_SERVICE);
		// Con api 16 o superior se cancela la notificacion 1; si no, la de esta conversacion
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			mNotificationManager.cancel(1);
		} else
		{
			try
			{
				// Integer.valueOf throws NumberFormatException for a non-numeric id, and the catch
				// keeps that from ending onCreate.
				mNotificationManager.cancel(Integer.valueOf(conversationId));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// ---------------------------------------------------
		// Borramos las notificacions antiguas de este usuario
		// ---------------------------------------------------
		if (otherUsername != null && otherUsername.length() > 0)
			conversationStore.deleteNotificationsFrom(otherUsername);

		// ---------------------------------------------------
		// Referencias
		// ---------------------------------------------------
		conversationListView = (ListView) this.findViewById(R.id.conversation_detail_list_view);

		// ---------------------------------------------------
		// Nombre del usuario y si está bloqueado
		// ---------------------------------------------------
		TextView username = (TextView) findViewById(R.id.converstaion_top_username);
		// The blocked check is made with the conversation id, and the blocked label follows the
		// name after a single space.
		if (conversationStore.isUserBlocked(conversationId)) {
			String userblocked = getResources().getString(R.string.label_user_blocked);
			username.setText(otherUsername + " " + userblocked);
		} else {
			username.setText(otherUsername);
		}

		// ---------------------------------------------------
		// Back click
		// ---------------------------------------------------
		ImageButton topBackClick = (ImageButton) findViewById(R.id.converstaion_top_arrow_back);
		topBackClick.setOnClickListener(new BackClickListener(this));

		// ---------------------------------------------------
		// Info click
		// ---------------------------------------------------
		ImageButton topinfoClick = (ImageButton) findViewById(R.id.converstaion_top_info);
		topinfoClick.setOnClickListener(new InfoClickListener(this));

		// ---------------------------------------------------
		// ELEMENTOS PARA ENVIAR MENSAJES
		// ---------------------------------------------------
		EditText messageEditText = (EditText) findViewById(R.id.converstaion_send_edittext);
		// Tapping the input schedules ScrollRunnable, which moves the list to its last row after a
		// 300 ms delay.
		messageEditText.setOnClickListener(new ScrollToBottomListener(this));

		ImageButton sendButton = (ImageButton) findViewById(R.id.converstaion_send_button);
		// The listener holds the EditText so it can read the text and clear it after sending.
		sendButton.setOnClickListener(new SendMessageListener(this, messageEditText));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// An empty name and a null listener tell the store that no conversation is open, so it no
		// longer calls back into this paused activity.
		conversationStore.setOpenConversation("", null);
	}

	// ---------------------------------------------------
	// ON RESUME
	// ---------------------------------------------------
	@Override
	protected void onResume() {
		super.onResume();

		// Fetched again for the current user on each resume, before the listener and the adapter
		// are set up.
		conversationStore = MessageDatabase.getInstance(ChatActivity.this, getUserSession().getUser().getUsername());

		// Metemos un listener para que cuando llege un mensaje nuevo recargue el listview
		conversationStore.setOpenConversation(otherUsername, new ConversationLoadListener(this));
		// Cargamos los mensajes de la conversacion
		conversationStore.getMessagesByConversation(conversationId);
		// MessageAdapter builds its items in its constructor from conversationStore and
		// conversationId, so both must be set before this line.
		messageAdapter = new MessageAdapter(ChatActivity.this);
		conversationListView.setAdapter(messageAdapter);
		messageAdapter.notifyDataSetChanged();
		// Stacking from the bottom keeps the end of the adapter, where the newest messages are, in
		// view.
		conversationListView.setStackFromBottom(true);
	}
}
