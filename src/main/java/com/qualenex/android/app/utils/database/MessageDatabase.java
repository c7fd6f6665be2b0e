package com.qualenex.android.app.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualenex.android.app.core.Conversation;
import com.qualenex.android.app.core.Message;
import com.qualenex.android.app.utils.AppUtils;

import java.util.ArrayList;

/**
 * Local store of the chat: conversations, messages and the chat notifications received by push.
 * There is one store per username; getInstance keeps the last one opened. Listeners are called on
 * the thread that made the change, so they post to the UI thread themselves.
 */
public class MessageDatabase extends SQLiteOpenHelper {

	/**
	 * Raising this runs onUpgrade, which changes no table.
	 */
	private static final int VERSION = 1;

	private static MessageDatabase instance = null;

	/**
	 * Owner of the store; his messages are the outgoing ones.
	 */
	private final String username;

	private NotificationListener notificationListener;

	/**
	 * Each listener is a single slot, and setting one replaces the previous one.
	 */
	private ChangeListener changeListener;

	/**
	 * The other user of the conversation open on screen, and its listener.
	 */
	private String openConversationUser = "";

	private ConversationListener conversationListener;

	private MessageDatabase(Context context, String username) {
		// There is one file per user, named by AppUtils.md5 of the username.
		super(context, "messages_" + AppUtils.md5(username) + ".db", null, VERSION);
		this.username = username;
	}

	/**
	 * Returns the store of the given username, opening it if the last one opened belongs to another
	 * user.
	 */
	public static synchronized MessageDatabase getInstance(Context context, String username) {
		// A different username opens a new helper in place of the one held.
		if (instance == null || !instance.username.equals(username)) {
			instance = new MessageDatabase(context.getApplicationContext(), username);
		}
		return instance;
	}

	/**
	 * confirmed: the server has the message (it has its server id). incoming: it came from another
	 * user. An own message that is neither and not failed is pending.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The times are TEXT columns, so ordering by add_time_order compares strings: "9" sorts
		// after "10". failed defaults to 0.
		db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_api TEXT, id_local TEXT, "
				+ "id_conversation TEXT, user_from TEXT, user_to TEXT, is_read INTEGER, message TEXT, "
				+ "add_time_api TEXT, add_time_order TEXT, add_time_insert TEXT, confirmed INTEGER, "
				+ "incoming INTEGER, failed INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE conversations (id_conversation TEXT PRIMARY KEY, user_to TEXT, user_blocked INTEGER)");
		// id_message is UNIQUE, so a repeated push replaces the earlier row (see
		// saveNotification).
		db.execSQL("CREATE TABLE notifications (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_message TEXT UNIQUE, "
				+ "user TEXT, message TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**************************************** LISTENERS *****************************************************/

	public synchronized void setNotificationListener(NotificationListener notificationListener) {
		this.notificationListener = notificationListener;
	}

	public synchronized void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * Sets the conversation open on screen by its other user; ("", null) when none is open.
	 */
	public synchronized void setOpenConversation(String user, ConversationListener conversationListener) {
		this.openConversationUser = user;
		this.conversationListener = conversationListener;
	}

	/**
	 * Called only from synchronized methods, so listeners run with the store locked, on the thread
	 * that made the change.
	 */
	private void notifyChanged() {
		if (changeListener != null) {
			changeListener.onChanged();
		}
	}

	/**
	 * Tells the list, and the open conversation if the message belongs to it: with alert, that the
	 * message was refused (onMessageRefused); otherwise that its messages changed.
	 */
	private void notifyMessageChanged(Message message, boolean alert) {
		notifyChanged();
		// Matches by the other user rather than by conversation id, so a message without a
		// conversation id still reaches the open conversation.
		if (conversationListener != null && message != null
				&& (message.getUserFrom().equals(openConversationUser) || message.getUserTo().equals(openConversationUser))) {
			if (alert) {
				conversationListener.onMessageRefused();
			} else {
				conversationListener.onConversationSelected(message.getIdConversation());
			}
		}
	}

	private void notifyNotificationCount() {
		if (notificationListener != null) {
			// The count is read again from the table rather than adjusted.
			notificationListener.onNotificationCountChanged(getNotificationCount());
		}
	}

	/**************************************** MESSAGES *****************************************************/

	/**
	 * Deletes what the server sends again when the socket authenticates: the conversations and every
	 * message except the own ones it does not have (pending or failed). Notifications stay.
	 */
	public synchronized void reset() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("conversations", null, null);
		// Rows with confirmed = 0 and incoming = 0 stay, whatever their failed flag.
		db.delete("messages", "confirmed = 1 OR incoming = 1", null);
		notifyChanged();
	}

	private ContentValues toValues(Message message, boolean confirmed, boolean incoming) {
		ContentValues values = new ContentValues();
		values.put("id_api", message.getIdMessageApi());
		values.put("id_local", message.getIdMessageLocal());
		values.put("id_conversation", message.getIdConversation());
		values.put("user_from", message.getUserFrom());
		values.put("user_to", message.getUserTo());
		values.put("is_read", message.isRead() ? 1 : 0);
		values.put("message", message.getMessage());
		values.put("add_time_api", message.getAddTimeApi());
		values.put("add_time_order", message.getAddTimeOrder());
		values.put("add_time_insert", message.getAddTimeInsert());
		values.put("confirmed", confirmed ? 1 : 0);
		values.put("incoming", incoming ? 1 : 0);
		// Every write through toValues sets failed back to 0, including the update in addMessage.
		values.put("failed", 0);
		return values;
	}

	private Message readMessage(Cursor cursor) {
		Message message = new Message();
		message.setIdMessageApi(cursor.getString(cursor.getColumnIndex("id_api")));
		message.setIdMessageLocal(cursor.getString(cursor.getColumnIndex("id_local")));
		message.setIdConversation(cursor.getString(cursor.getColumnIndex("id_conversation")));
		message.setUserFrom(cursor.getString(cursor.getColumnIndex("user_from")));
		message.setUserTo(cursor.getString(cursor.getColumnIndex("user_to")));
		message.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")) != 0);
		message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
		message.setAddTimeApi(cursor.getString(cursor.getColumnIndex("add_time_api")));
		message.setAddTimeOrder(cursor.getString(cursor.getColumnIndex("add_time_order")));
		message.setAddTimeInsert(cursor.getString(cursor.getColumnIndex("add_time_insert")));
		return message;
	}

	private ArrayList<Message> queryMessages(String selection, String[] selectionArgs) {
		ArrayList<Message> messages = new ArrayList<>();
		// Ordered by _id, that is by insertion. addMessage updates in place, so a replaced message
		// keeps its position.
		Cursor cursor = getReadableDatabase().query("messages", null, selection, selectionArgs, null, null, "_id");
		while (cursor.moveToNext()) {
			messages.add(readMessage(cursor));
		}
		cursor.close();
		return messages;
	}

	private Message getMessageByLocalId(String localId) {
		ArrayList<Message> messages = queryMessages("id_local = ?", new String[]{localId});
		return messages.isEmpty() ? null : messages.get(0);
	}

	/**
	 * A message with a conversation id lists that conversation, with the other user as its user.
	 */
	private void addConversationOf(Message message) {
		String id = message.getIdConversation();
		// "0" is excluded too, being what getConversationIdByUser returns when there is no
		// conversation.
		if (id != null && !id.isEmpty() && !id.equals("0")) {
			ContentValues values = new ContentValues();
			values.put("id_conversation", id);
			// The other user is user_to for an outgoing message and user_from otherwise.
			values.put("user_to", username.equals(message.getUserFrom()) ? message.getUserTo() : message.getUserFrom());
			values.put("user_blocked", 0);
			// CONFLICT_IGNORE keeps an existing row, so a block flag set by addConversation is not
			// reset to 0.
			getWritableDatabase().insertWithOnConflict("conversations", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	/**
	 * Stores a message as a new row.
	 *
	 * @param confirmed whether the server has it (it comes with its server id).
	 * @param incoming  whether it comes from another user.
	 */
	public synchronized void saveMessage(Message message, boolean confirmed, boolean incoming) {
		// There is no check for an existing copy. Messages that may already be stored go through
		// addMessage.
		getWritableDatabase().insert("messages", null, toValues(message, confirmed, incoming));
		addConversationOf(message);
		notifyMessageChanged(message, false);
	}

	/**
	 * Stores a message sent by the server. The copy with the same local id (the pending one sent
	 * from here) or the same server id is replaced in its place, so each message has one row.
	 */
	public synchronized void addMessage(Message message, boolean confirmed, boolean incoming) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = toValues(message, confirmed, incoming);
		// Example: a pending row has local id L and an empty server id. The server's copy then
		// comes with L and server id S, and it updates that row. The <> '' guards stop two
		// messages that both have an empty id from matching.
		int updated = db.update("messages", values,
				"(id_local <> '' AND id_local = ?) OR (id_api <> '' AND id_api = ?)",
				new String[]{message.getIdMessageLocal(), message.getIdMessageApi()});
		// More than one row is updated when the local id matches one row and the server id
		// another.
		if (updated == 0) {
			db.insert("messages", null, values);
		}
		addConversationOf(message);
		notifyMessageChanged(message, false);
	}

	/**
	 * Deletes the message with the given local id.
	 *
	 * @param alert whether the open conversation is told through onMessageRefused instead of a reload.
	 */
	public synchronized void deleteMessage(String localId, boolean alert) {
		// Read before the delete, so listeners can still tell which conversation the message
		// belonged to.
		Message message = getMessageByLocalId(localId);
		getWritableDatabase().delete("messages", "id_local = ?", new String[]{localId});
		// A local id that matches nothing gives a null message, and then only the list listener is
		// told.
		notifyMessageChanged(message, alert);
	}

	/**
	 * Marks an own message the server refused, so it is no longer sent as pending.
	 *
	 * @param alert whether the open conversation is told through onMessageRefused instead of a reload.
	 */
	public synchronized void markMessageFailed(String localId, boolean alert) {
		ContentValues values = new ContentValues();
		values.put("failed", 1);
		getWritableDatabase().update("messages", values, "id_local = ?", new String[]{localId});
		notifyMessageChanged(getMessageByLocalId(localId), alert);
	}

	public synchronized void markConversationMessagesAsRead(String idConversation) {
		ContentValues values = new ContentValues();
		values.put("is_read", 1);
		getWritableDatabase().update("messages", values, "id_conversation = ?", new String[]{idConversation});
		notifyChanged();
	}

	/**
	 * Messages of a conversation, oldest first.
	 */
	public synchronized ArrayList<Message> getMessagesByConversation(String idConversation) {
		return queryMessages("id_conversation = ?", new String[]{idConversation});
	}

	/**
	 * Own messages the server does not have yet, oldest first.
	 */
	public synchronized ArrayList<Message> getPendingMessages() {
		// Failed messages are left out, so a refused message is not sent again.
		return queryMessages("confirmed = 0 AND incoming = 0 AND failed = 0", null);
	}

	/**
	 * Local id of the last message the server has; "" if there is none.
	 */
	public synchronized String getLastMessageId() {
		String id = "";
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT id_local FROM messages WHERE confirmed = 1 ORDER BY _id DESC LIMIT 1", null);
		if (cursor.moveToFirst() && !cursor.isNull(0)) {
			id = cursor.getString(0);
		}
		cursor.close();
		return id;
	}

	/**************************************** CONVERSATIONS *****************************************************/

	public synchronized void addConversation(Conversation conversation) {
		ContentValues values = new ContentValues();
		values.put("id_conversation", conversation.getIdConversation());
		values.put("user_to", conversation.getUserto());
		values.put("user_blocked", conversation.isUserToBlocked() ? 1 : 0);
		// CONFLICT_REPLACE overwrites user_to and the block flag of an existing conversation.
		getWritableDatabase().insertWithOnConflict("conversations", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		notifyChanged();
	}

	/**
	 * Conversations with their last message and its times, the one with the latest message first:
	 * by the server's order of the last message, a message the server has not ordered (just
	 * received or not sent yet) counting as the latest. Rows are inserted conversation by
	 * conversation on a sync, so row order is not time order. The unread count is the number of
	 * unread messages to the owner.
	 */
	public synchronized ArrayList<Conversation> getConversations() {
		ArrayList<Conversation> conversations = new ArrayList<>();
		// "l.add_time_order = '' DESC" puts the last messages with an empty order time first. A
		// conversation without messages, or with a NULL order time, gets NULL there and sorts
		// last. Within each group, the text order time and then the newest _id decide.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT c.id_conversation, c.user_to, c.user_blocked, "
				+ "(SELECT COUNT(*) FROM messages u WHERE u.id_conversation = c.id_conversation AND u.is_read = 0 AND u.user_to = ?), "
				+ "COALESCE(l.message, ''), COALESCE(l.add_time_api, ''), COALESCE(l.add_time_order, ''), COALESCE(l.add_time_insert, '') "
				+ "FROM conversations c LEFT JOIN messages l ON l._id = "
				+ "(SELECT MAX(m._id) FROM messages m WHERE m.id_conversation = c.id_conversation) "
				+ "ORDER BY l.add_time_order = '' DESC, l.add_time_order DESC, l._id DESC", new String[]{username});
		while (cursor.moveToNext()) {
			Conversation conversation = new Conversation();
			conversation.setIdConversation(cursor.getString(0));
			conversation.setUserto(cursor.getString(1));
			conversation.setUserToBlocked(cursor.getInt(2) > 0);
			conversation.setUnReadMessages(cursor.getInt(3));
			conversation.setLastMessage(cursor.getString(4));
			conversation.setLastMessageAddTimeAPI(cursor.getString(5));
			conversation.setLastMessageAddTimeOrder(cursor.getString(6));
			conversation.setLastMessageAddTimeInsert(cursor.getString(7));
			conversations.add(conversation);
		}
		cursor.close();
		return conversations;
	}

	/**
	 * Id of the conversation with the given user; "0" if there is none yet.
	 */
	public synchronized String getConversationIdByUser(String user) {
		// With several conversations for the same user, the first row returned is used.
		String id = "0";
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT id_conversation FROM conversations WHERE user_to = ?", new String[]{user});
		if (cursor.moveToFirst()) {
			id = cursor.getString(0);
		}
		cursor.close();
		return id;
	}

	/**
	 * Whether the other user of the conversation with the given id is blocked.
	 */
	public synchronized boolean isUserBlocked(String idConversation) {
		boolean blocked = false;
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT user_blocked FROM conversations WHERE id_conversation = ?", new String[]{idConversation});
		if (cursor.moveToFirst()) {
			blocked = cursor.getInt(0) > 0;
		}
		cursor.close();
		return blocked;
	}

	/**************************************** NOTIFICATIONS *****************************************************/

	/**
	 * Saves a pushed chat message; the same message id is kept once.
	 */
	public synchronized void saveNotification(String idMessage, String user, String message) {
		ContentValues values = new ContentValues();
		values.put("id_message", idMessage);
		values.put("user", user);
		values.put("message", message);
		// SQLite REPLACE deletes the old row and inserts a new one. A repeated push therefore gets
		// a new _id and moves to the end of the getNotifications order.
		getWritableDatabase().insertWithOnConflict("notifications", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		notifyNotificationCount();
	}

	public synchronized int getNotificationCount() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "notifications");
	}

	/**
	 * Number of users with saved notifications.
	 */
	public synchronized int getNotificationUserCount() {
		return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
				"SELECT COUNT(DISTINCT user) FROM notifications", null);
	}

	/**
	 * One line "user: message" per saved notification, oldest first.
	 */
	public synchronized ArrayList<String> getNotifications() {
		ArrayList<String> notifications = new ArrayList<>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT user, message FROM notifications ORDER BY _id", null);
		while (cursor.moveToNext()) {
			// A null user or message prints as "null".
			notifications.add(cursor.getString(0) + ": " + cursor.getString(1));
		}
		cursor.close();
		return notifications;
	}

	public synchronized void deleteNotificationsFrom(String user) {
		// Only notifications are deleted; the messages of that user stay.
		getWritableDatabase().delete("notifications", "user = ?", new String[]{user});
		notifyNotificationCount();
	}
}
