package com.qualenex.android.app;

import com.qualenex.android.app.utils.AppUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Test data made through the server stand-in's own HTTP endpoints, the ones the app calls: a user
 * signs up and logs in from a device of its own, adds words, uploads audio and adds pronunciations.
 */
public class StubSeed {
    private final String base;
    private final String session;

    /** Signs up {@code username} (speaking {@code language}) and logs it in. */
    public StubSeed(String base, String username, String password, String language) throws Exception {
        this.base = base;
        // Signup takes the plain password and login takes its md5; either call throws if the
        // answer's status is not "ok".
        call("/signup", "", "username", username, "email", username + "@example.com", "password", password,
                "repassword", password, "sex", "f", "language", language, "lat", "0", "lng", "0");
        // The same device id goes into the login, the session string and the sign, so all three
        // must stay equal.
        String device = "seed-" + username;
        JSONObject user = call("/login", "", "username", username, "password", AppUtils.md5(password),
                "deviceId", device).getJSONObject("userInfo").getJSONObject("user");
        String id = user.getString("id"), key = user.getString("key");
        // The sign is sha1 of id, key, device and secret joined without separators. The session is
        // a ready query string put before every authenticated request, and its values are not
        // URL-encoded.
        session = "user_id=" + id + "&key=" + key + "&device=" + device
                + "&sign=" + AppUtils.sha1(id + key + device + user.getString("secret"));
    }

    /** Adds a word; its tags are what a translation search matches. */
    public StubSeed word(String word, String language, String tags) throws Exception {
        call("/add-word", session, "word", word, "language", language, "tags", tags);
        return this;
    }

    /** Uploads an audio file and adds it as this user's pronunciation of the word; returns its id. */
    public String pronounce(String word, String language) throws Exception {
        // nanoTime keeps the names distinct, so pronouncing the same word twice uploads two files.
        String name = word + "-" + language + "-" + System.nanoTime() + ".mp3";
        // This goes through send, not call, so the upload's answer is neither parsed nor
        // status-checked, and the body goes out raw rather than form-encoded.
        send("/save-audio?name=" + enc(name), new byte[]{'I', 'D', '3', 1, 2, 3});
        // audio_name must be the exact name uploaded above.
        return call("/add-pronunciation", session + "&audio_name=" + enc(name),
                "word", word, "language", language).getString("id");
    }

    /** A GET with this user's session, e.g. ("/pronunciation", "id", "1"). */
    public JSONObject get(String path, String... params) throws Exception {
        StringBuilder query = new StringBuilder(session);
        // Arguments are taken in name/value pairs and a trailing odd one is ignored. Only values
        // are encoded.
        for (int i = 0; i + 1 < params.length; i += 2) query.append('&').append(params[i]).append('=').append(enc(params[i + 1]));
        return new JSONObject(read((HttpURLConnection) new URL(base + path + "?" + query).openConnection()));
    }

    /**
     * Form pairs are encoded as in get. An empty query adds no "?". Any status other than "ok"
     * throws, carrying the path and the whole answer.
     */
    private JSONObject call(String path, String query, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(enc(form[i])).append('=').append(enc(form[i + 1]));
        }
        JSONObject answer = new JSONObject(send(path + (query.isEmpty() ? "" : "?" + query),
                body.toString().getBytes(StandardCharsets.UTF_8)));
        if (!"ok".equals(answer.getString("status"))) throw new IllegalStateException(path + ": " + answer);
        return answer;
    }

    private String send(String pathAndQuery, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        // For codes of 400 and up the error body is read, so a refusal still reaches JSON parsing
        // and the status check.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /**
     * Form encoding: a space becomes '+'.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
