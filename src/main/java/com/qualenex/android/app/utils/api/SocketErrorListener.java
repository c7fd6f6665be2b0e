package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.utils.DebugLog;

import a.a.c.b_2;

/**
 * Evento para mostrar un error que se produzca en el W.S.
 */

class SocketErrorListener implements b_2 {

    final WebSocketClient owner;

    SocketErrorListener(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object... args) {
        DebugLog.logMessage("WEBSOCKET ERROR");
        owner.connected = false;
        for (Object message : args) {
            DebugLog.logMessage("ERROR :: " + message);
        }
    }
}
