package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.utils.DebugLog;

import a.a.c.b_2;

/**
 * Evento que muestra el id del socket.
 */

class SocketIdListener implements b_2 {

    final WebSocketClient owner;

    SocketIdListener(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object... args) {
        // args[0] must be a String. Any other type throws ClassCastException.
        String socketId = (String) args[0];
        DebugLog.logMessage("SOCKET ID:  " + socketId);
    }
}
