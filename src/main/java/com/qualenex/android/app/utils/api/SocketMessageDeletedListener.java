package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

/**
 * Evento del socket para escuchar cuando se borra un mensaje.
 */

class SocketMessageDeletedListener implements Emitter.Listener {

    final WebSocketClient owner;

    SocketMessageDeletedListener(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object... args) {
        // args[0] must be a String holding the JSON. Any other type throws ClassCastException.
        String data = (String) args[0];
        DebugLog.logMessage(data);

        // Obtener un JSONObject y extraer la información del mensaje.
        try {
            JSONObject json = new JSONObject(data);
            // Only an "ok" status deletes. A missing item or localId throws JSONException, which
            // is only logged.
            if (json.getString(ApiKeys.status).equals("ok")) {
                String localId = json.getJSONObject(ApiKeys.item).getString(ApiKeys.localId);
                DebugLog.logMessage("DELETE LOCAL MESSAGE WITH LOCALID: " + localId);

                // Borrar el mensaje local por su localId.
                WebSocketClient.userStore.deleteMessage(localId, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
