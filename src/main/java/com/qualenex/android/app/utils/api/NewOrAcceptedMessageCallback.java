/*
 * Socket listener that turns one pushed message event into a Message and stores it through the
 * shared static WebSocketClient.userStore. On an ok status, the item is copied field by field and
 * stamped with the local receive time. Otherwise, a specific refusal text marks the matching
 * locally held message as failed. Parse errors are only printed.
 */
package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.core.Message;
import com.qualenex.android.app.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

class NewOrAcceptedMessageCallback implements Emitter.Listener {

    final WebSocketClient webSocketClient;

    NewOrAcceptedMessageCallback(WebSocketClient webSocketClient) {
        this.webSocketClient = webSocketClient;
    }

    @Override
    public void call(Object... args) {
        DebugLog.logMessage("RECEIVE NEW OR ACCEPTED MESSAGE");
        // The first event argument must be the JSON text as a String. It is cast without a check.
        String json = (String)args[0];
	    DebugLog.logMessage(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString(ApiKeys.status).equals("ok")) {
	            JSONObject jMessage = jsonObject.getJSONObject(ApiKeys.item);
                Message message = new Message();
	            message.setIdMessageApi(jMessage.getString(ApiKeys.id));
	            message.setIdMessageLocal(jMessage.getString(ApiKeys.localId));
                message.setIdConversation(jMessage.getString(ApiKeys.conversationId));
                message.setUserFrom(jMessage.getString(ApiKeys.userFrom));
                message.setUserTo(jMessage.getString(ApiKeys.userTo));
                message.setMessage(jMessage.getString(ApiKeys.message));
                message.setIsRead(jMessage.getInt(ApiKeys.is_read) != 0);
                message.setAddTimeApi(jMessage.getString(ApiKeys.addTime));
                message.setAddTimeOrder(jMessage.getString(ApiKeys.addTimeOrder));
                // addTimeInsert records when this device stored the message, as epoch milliseconds
                // in string form. It is kept separate from the server's addTime and addTimeOrder.
                message.setAddTimeInsert(String.valueOf(System.currentTimeMillis()));
				WebSocketClient.userStore.addMessage(message, true, false);
            } else {
                // On a non-ok status, errorMessage is required. Without it, getString throws and
                // the event is dropped in the catch.
                String errorMessage = jsonObject.getString(ApiKeys.errorMessage);
				// The recipient does not accept messages: flag the locally sent message
				if (errorMessage.startsWith("Sorry,") && errorMessage.endsWith("accept messages")) {
					// The localId is read from the top level of the answer, not from an item, and
					// selects which local message to flag.
					WebSocketClient.userStore.markMessageFailed(jsonObject.getString(ApiKeys.localId), true);
				}
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
