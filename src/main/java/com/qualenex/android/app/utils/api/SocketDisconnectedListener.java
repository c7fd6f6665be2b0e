package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.utils.DebugLog;

import a.a.c.b_2;

/**
 * Evento para escuchar cuando el socket se desconecta.
 */

class SocketDisconnectedListener implements b_2 {

    final WebSocketClient owner;

    SocketDisconnectedListener(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object... args) {
        DebugLog.logMessage("WEBSOCKET DISCONNECTED");

        // Cerrar el socket y descartar la instancia actual.
        owner.socket.d();
        owner.socket.c();
        owner.socket.g();
        owner.connected = false;

        // Runs after the socket calls and the connected flag reset, so the discarded instance is
        // left marked as disconnected.
        WebSocketClient.instance = null;
    }
}
