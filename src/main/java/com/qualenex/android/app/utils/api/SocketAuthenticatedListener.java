package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.core.Message;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

import io.socket.emitter.Emitter;

/**
 * Evento que se lanza cuando el socket se autentica: pide los mensajes pendientes
 * al servidor y le envía los mensajes guardados localmente.
 */

class SocketAuthenticatedListener implements Emitter.Listener {

    final WebSocketClient owner;

    SocketAuthenticatedListener(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object... args) {
        DebugLog.logMessage("AUTHENTICATED");

        // localId de último mensaje recibido.
        String localIdMessage = WebSocketClient.userStore.getLastMessageId();
        DebugLog.logMessage("LAST ID: " + localIdMessage);

        // Obtener del servidor todos los mensajes que tengamos pendientes
        // además de transmitir nuestro último localId.
        owner.socket.emit("get-messages",
                SessionPrefs.getInstance(WebSocketClient.appContext).getSession().getUser().getUsername(),
                localIdMessage);

        // Enviar uno a uno al servidor los mensajes pendientes.
        for (Message message : WebSocketClient.userStore.getPendingMessages()) {
            DebugLog.logMessage("SEND MESSAGES AT CONNECTION: " + message.toString());
            owner.socket.emit("send-message",
                    message.getIdMessageLocal(),
                    message.getIdConversation(),
                    message.getUserFrom(),
                    message.getUserTo(),
                    message.getMessage());
        }
    }
}
