package com.qualenex.android.app.utils.api;

import android.content.Context;

import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.database.MessageDatabase;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

/**
 * Socket del chat (una sola instancia). Eventos que escucha: "socket-id", "authenticated",
 * "authentication-error", "messages", "message-accepted", "message-received", "message-deleted",
 * "conversation-read"; eventos que envía: "authenticate", "get-messages", "send-message",
 * "mark-as-read".
 */
public class WebSocketClient {

    static WebSocketClient instance;
    /**
     * Message store of the user whose session was read in the last getInstance call. It stays as
     * it was when no session is saved.
     */
    static MessageDatabase userStore;
    static Context appContext;

    Socket socket;
    /**
     * Set by authenticate and cleared by disconnect. While it is set, authenticate keeps the
     * current socket and only emits again.
     */
    boolean connected = false;

    private WebSocketClient() {
    }

    /**
     Devuelve la instancia y abre el almacén de mensajes del usuario con sesión.
     */
    public static synchronized WebSocketClient getInstance(Context context) {
        // Only the application context is kept, so the static field never holds an activity.
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new WebSocketClient();
        }
        UserSession session = SessionPrefs.getInstance(appContext).getSession();
        if (session != null && session.getUser() != null) {
            userStore = MessageDatabase.getInstance(appContext, session.getUser().getUsername());
        }
        return instance;
    }

    /**
     Conectar con el servidor si no lo está, registrar los eventos y autenticarse con la sesión
     guardada; el servidor responde con "authenticated".
     */
    public synchronized void authenticate() {
        UserSession session = SessionPrefs.getInstance(appContext).getSession();
        if (!connected) {
            // Descartar el socket anterior que no llegó a conectar.
            if (socket != null) {
                socket.off();
                socket.close();
            }
            try {
                IO.Options options = new IO.Options();
                // Each socket gets its own manager, so the connection of a closed socket is not
                // reused.
                options.forceNew = true;
                // WebSocket transport only, with no polling fallback.
                options.transports = new String[]{WebSocket.NAME};
                socket = IO.socket(ApiUrls.getSocketAddress(), options);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                // connected stays false, so the next call tries again.
                return;
            }
            socket.on(Socket.EVENT_CONNECT_ERROR, new SocketErrorListener(this));
            socket.on(Socket.EVENT_CONNECT_TIMEOUT, new SocketTimeoutListener(this));
            socket.on(Socket.EVENT_DISCONNECT, new SocketDisconnectedListener(this));
            socket.on("socket-id", new SocketIdListener(this));
            socket.on("authenticated", new SocketAuthenticatedListener(this));
            socket.on("authentication-error", new SocketErrorListener(this));
            socket.on("messages", new ReceiveMessagesCallback(this));
            socket.on("message-accepted", new NewOrAcceptedMessageCallback(this));
            socket.on("message-received", new SocketMessageReceivedListener(this));
            socket.on("message-deleted", new SocketMessageDeletedListener(this));
            socket.on("conversation-read", new ReadConversationMessagesCallback(this));
            socket.connect();
        }
        // The authenticate event carries the user id, public key and device id, plus AppUtils.sha1
        // of those three and the private key concatenated. The private key itself is not sent.
        DebugLog.logMessage("WEBSOCKET AUTHENTICATE");
        // Lo emitido antes de conectar se envía al conectar.
        socket.emit("authenticate",
                session.getIdUser(),
                session.getKeyPublic(),
                session.getIdDevice(),
                AppUtils.sha1(session.getIdUser() + session.getKeyPublic() + session.getIdDevice() + session.getKeyPrivate()));
        // Set right after emitting, before the server answers.
        connected = true;
    }

    public synchronized void disconnect() {
        if (socket != null) {
            // The socket and its listeners are kept. The next authenticate while disconnected
            // closes them and builds a new socket.
            socket.disconnect();
        }
        connected = false;
    }

    /**
     Enviar un mensaje; sin socket queda pendiente y se envía al autenticarse.
     */
    public void sendMessage(String localId, String conversationId, String from, String to, String text) {
        if (socket != null) {
            socket.emit("send-message", localId, conversationId, from, to, text);
        }
    }

    public void markConversationMessagesAsRead(String conversationId) {
        if (socket != null) {
            socket.emit("mark-as-read", conversationId);
        }
    }
}
