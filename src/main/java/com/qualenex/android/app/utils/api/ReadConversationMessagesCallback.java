/*
 * Socket listener that, on an ok event, asks the shared WebSocketClient.userStore to mark the
 * messages of one conversation as read. Other statuses are ignored, and parse errors are only
 * printed.
 */
package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

class ReadConversationMessagesCallback implements Emitter.Listener {

    final WebSocketClient webSocketClient;

    ReadConversationMessagesCallback(WebSocketClient webSocketClient) {
        this.webSocketClient = webSocketClient;
    }

    @Override
    public void call(Object... args) {
        DebugLog.logMessage("RECEIVE CONVERSATION MESSAGES AS READ");
        String json = (String)args[0];
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString(ApiKeys.status).equals("ok")) {
                // In this event, the top-level id field holds the conversation id, not a message
                // id.
                String idConversation = jsonObject.getString(ApiKeys.id);
                WebSocketClient.userStore.markConversationMessagesAsRead(idConversation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
