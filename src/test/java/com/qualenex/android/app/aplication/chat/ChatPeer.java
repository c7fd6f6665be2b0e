/*
 * Plays the other chat user from outside the app. It signs up and logs in with plain HTTP form
 * posts, then opens its own socket.io connection over WebSocket and authenticates with the ids
 * from the login reply. The constructor does all of this in that order. The `authenticated` flag
 * and the `received` list are written from the socket's event thread and read by the test thread,
 * so callers wait on the flag before sending.
 */
package com.qualenex.android.app.aplication.chat;

import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.api.ApiUrls;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

/** The other user of a chat, on a device of its own: signs up, logs in and talks over the server's chat socket. */
public class ChatPeer {
    /**
     * Sent as the sender's name in every `send-message`.
     */
    final String name;
    final Socket socket;
    /** What the server delivered to this user ("message-received" payloads). */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the socket's event thread sets it while the test thread polls it.
     */
    volatile boolean authenticated;

    ChatPeer(String base, String name) throws Exception {
        this.name = name;
        post(base + "/signup", "username", name, "email", name + "@example.com", "password", "pw", "repassword", "pw",
                "sex", "m", "language", "en", "lat", "0", "lng", "0");
        // The same device id goes into the login and into the authenticate signature, so the two
        // must match.
        String device = "peer-" + name;
        // At login the password is sent as `AppUtils.md5` of it, not the plain text given at
        // signup. The reply's `userInfo.user` supplies the id, key and secret.
        JSONObject user = new JSONObject(post(base + "/login", "username", name, "password", AppUtils.md5("pw"),
                "deviceId", device)).getJSONObject("userInfo").getJSONObject("user");
        IO.Options options = new IO.Options();
        // `forceNew` gives this peer its own manager and connection instead of a cached one for
        // the same address.
        options.forceNew = true;
        options.transports = new String[]{WebSocket.NAME};
        socket = IO.socket(ApiUrls.getSocketAddress(), options);
        // Both listeners are registered before `connect`, so no early event is lost.
        socket.on("authenticated", args -> authenticated = true);
        socket.on("message-received", args -> received.add(json(args[0])));
        socket.connect();
        String id = user.getString("id"), key = user.getString("key");
        // The secret is not sent itself. Only the SHA-1 of id + key + device + secret proves it.
        socket.emit("authenticate", id, key, device, AppUtils.sha1(id + key + device + user.getString("secret")));
    }

    /** Sends a message to {@code to} in the conversation {@code conversationId} ("0": a new one). */
    public void send(String conversationId, String to, String text) {
        // `nanoTime` gives each call its own local message id. The arguments are the local id,
        // conversation, sender, recipient and text.
        socket.emit("send-message", "peer-" + System.nanoTime(), conversationId, name, to, text);
    }

    void close() {
        socket.close();
    }

    private static JSONObject json(Object text) {
        try {
            // Payloads arrive as JSON text. A non-string or a malformed payload surfaces as an
            // `IllegalStateException` on the socket thread.
            return new JSONObject((String) text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * `form` holds key/value pairs, and an unpaired last element is skipped by the loop bound.
     * Values are URL-encoded but keys are not: ("a","1","b","x y") gives "a=1&b=x+y".
     */
    private static String post(String url, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // `getInputStream` throws on an HTTP error status, so a refused signup or login aborts the
        // constructor.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
