package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.utils.DebugLog;

import io.socket.emitter.Emitter;

/**
 * Evento para escuchar cuando el socket se desconecta.
 */

class SocketDisconnectedListener implements Emitter.Listener {

    final WebSocketClient owner;

    SocketDisconnectedListener(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object... args) {
        DebugLog.logMessage("WEBSOCKET DISCONNECTED");

        // Cerrar el socket y descartar la instancia actual.
        owner.socket.off();
        owner.socket.disconnect();
        owner.socket.close();
        owner.connected = false;

        // Runs after the socket calls and the connected flag reset, so the discarded instance is
        // left marked as disconnected.
        WebSocketClient.instance = null;
    }
}
