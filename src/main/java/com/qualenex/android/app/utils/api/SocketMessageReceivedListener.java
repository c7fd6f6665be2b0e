/*
 * Turns an incoming message event into a Message and saves it in the shared user store, reading
 * the first event argument as a JSON string with a status field and an item object.
 */
package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.core.Message;
import com.qualenex.android.app.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

/**
 * Evento para escuchar los nuevos mensajes que nos llegan desde otros usuarios.
 */

class SocketMessageReceivedListener implements Emitter.Listener {

    final WebSocketClient owner;

    SocketMessageReceivedListener(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object... args) {
        DebugLog.logMessage("RECEIVE NEW OR ACCEPTED MESSAGE DIRECTLY");

        String data = (String) args[0];
        DebugLog.logMessage(data);

        // Obtener un JSONObject y extraer la información del mensaje recibido.
        try {
            JSONObject json = new JSONObject(data);
            // Replies whose status is anything other than ok are dropped without saving; a missing
            // status, item or field key throws JSONException, which the catch below handles.
            if (json.getString(ApiKeys.status).equals("ok")) {
                JSONObject message = json.getJSONObject(ApiKeys.item);
                Message newMessage = new Message();
                newMessage.setIdMessageApi(message.getString(ApiKeys.id));
                newMessage.setIdMessageLocal(message.getString(ApiKeys.localId));
                newMessage.setIdConversation(message.getString(ApiKeys.conversationId));
                newMessage.setUserFrom(message.getString(ApiKeys.userFrom));
                newMessage.setUserTo(message.getString(ApiKeys.userTo));
                newMessage.setMessage(message.getString(ApiKeys.message));
                newMessage.setAddTimeApi(message.getString(ApiKeys.addTime));
                newMessage.setAddTimeOrder(message.getString(ApiKeys.addTimeOrder));
                // The insert time is the local clock at receipt in milliseconds, kept apart from
                // the server's add time and ordering time.
                newMessage.setAddTimeInsert(String.valueOf(System.currentTimeMillis()));

                WebSocketClient.userStore.saveMessage(newMessage, false, true);

                DebugLog.logMessage(" OK!!!!! " + data);
            }
        } catch (JSONException e) {
            // A malformed payload is only printed, so no message is saved and nothing else is
            // told.
            e.printStackTrace();
        }
    }
}
