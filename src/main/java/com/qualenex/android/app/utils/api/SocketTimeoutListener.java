package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.utils.DebugLog;

import a.a.c.b_2;

/**
 * Evento para escuchar si el W.S. ha superado el tiempo máximo de respuesta.
 */

class SocketTimeoutListener implements b_2 {

    final WebSocketClient owner;

    SocketTimeoutListener(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object... args) {
        owner.connected = false;
        DebugLog.logMessage("WEBSOCKET CONNECTION TIMEOUT ERROR");
    }
}
