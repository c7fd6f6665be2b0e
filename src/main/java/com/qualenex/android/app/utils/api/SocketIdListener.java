/*
 * Logs the socket id that arrives as the first argument of this event.
 */
package com.qualenex.android.app.utils.api;

import com.qualenex.android.app.utils.DebugLog;

import io.socket.emitter.Emitter;

/**
 * Evento que muestra el id del socket.
 */

class SocketIdListener implements Emitter.Listener {

    final WebSocketClient owner;

    SocketIdListener(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object... args) {
        // The first argument must be a String; an empty or non-string argument list throws here
        // instead of logging.
        String socketId = (String) args[0];
        DebugLog.logMessage("SOCKET ID:  " + socketId);
    }
}
