/*
 * Handles a socket error event by marking the owning client as not connected and logging every
 * argument the event carries.
 */
package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.utils.DebugLog;

import io.socket.emitter.Emitter;

/**
 * Evento para mostrar un error que se produzca en el W.S.
 */

class SocketErrorListener implements Emitter.Listener {

    final WebSocketClient owner;

    SocketErrorListener(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object... args) {
        DebugLog.logMessage("WEBSOCKET ERROR");
        owner.connected = false;
        // An event with no arguments logs only the header line above.
        for (Object message : args) {
            DebugLog.logMessage("ERROR :: " + message);
        }
    }
}
