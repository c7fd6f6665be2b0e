package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.utils.DebugLog;

import io.socket.emitter.Emitter;

/**
 * Evento para escuchar si el W.S. ha superado el tiempo máximo de respuesta.
 */

class SocketTimeoutListener implements Emitter.Listener {

    final WebSocketClient owner;

    SocketTimeoutListener(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object... args) {
        owner.connected = false;
        DebugLog.logMessage("WEBSOCKET CONNECTION TIMEOUT ERROR");
    }
}
