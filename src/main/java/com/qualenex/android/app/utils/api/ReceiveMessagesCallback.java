/*
 * Socket listener for a bulk message load. An ok event carries an array of conversations, each
 * with its own items array of messages. Each conversation is stored in WebSocketClient.userStore
 * before its messages are parsed. Every message is tied to that conversation's id and stamped with
 * the local receive time. A non-ok status is ignored, and a JSONException stops processing at the
 * failing entry, leaving earlier conversations and messages stored.
 */
package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.core.Conversation;
import com.qualenex.android.app.core.Message;
import com.qualenex.android.app.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

class ReceiveMessagesCallback implements Emitter.Listener {

    final WebSocketClient webSocketClient;

    ReceiveMessagesCallback(WebSocketClient webSocketClient) {
        this.webSocketClient = webSocketClient;
    }

    @Override
    public void call(Object... args) {
        DebugLog.logMessage("RECEIVE MESSAGES");
        String json = (String)args[0];
        DebugLog.logMessage("JSON " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString(ApiKeys.status).equals("ok")) {
                JSONArray allChatsArray = jsonObject.getJSONArray(ApiKeys.conversations);
                for (int idx1 = 0; idx1 < allChatsArray.length(); ++ idx1) {
                    Conversation conversation = new Conversation();
                    JSONObject jConversation = allChatsArray.getJSONObject(idx1);
                    conversation.setIdConversation(jConversation.getString(ApiKeys.id));
                    conversation.setUserto(jConversation.getString(ApiKeys.user));
					// userBlocked arrives as a string. Any value above zero, such as "1", marks
					// the other user as blocked, and "0" does not.
					conversation.setUserToBlocked(Integer.parseInt(jConversation.getString(ApiKeys.userBlocked)) > 0);
                    conversation.setUnReadMessages(jConversation.getInt(ApiKeys.unreadMessages));
                    // The conversation is stored before its items are read, so a failure inside
                    // items still leaves the conversation in the store.
                    WebSocketClient.userStore.addConversation(conversation);
                    JSONArray chatArray = jConversation.getJSONArray(ApiKeys.items);
                    for (int idx2 = 0; idx2 < chatArray.length(); ++idx2) {
                        Message message = new Message();
                        JSONObject jMessage = chatArray.getJSONObject(idx2);
                        message.setIdMessageApi(jMessage.getString(ApiKeys.id));
						String localId = jMessage.getString(ApiKeys.localId);
						// A localId sent as JSON null reads back through getString as the text
						// "null". In that case the local id is left unset instead of storing that
						// word.
						if (!localId.equals("null")) {
							message.setIdMessageLocal(localId);
						}
						// The conversation id is taken from the enclosing conversation, not from
						// the message object.
						message.setIdConversation(conversation.getIdConversation());
						message.setUserFrom(jMessage.getString(ApiKeys.userFrom));
						message.setUserTo(jMessage.getString(ApiKeys.userTo));
						message.setMessage(jMessage.getString(ApiKeys.message));
						message.setIsRead(jMessage.getInt(ApiKeys.is_read) != 0);
						message.setAddTimeApi(jMessage.getString(ApiKeys.addTime));
						message.setAddTimeOrder(jMessage.getString(ApiKeys.addTimeOrder));
						message.setAddTimeInsert(String.valueOf(System.currentTimeMillis()));
                        WebSocketClient.userStore.addMessage(message, true, false);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
