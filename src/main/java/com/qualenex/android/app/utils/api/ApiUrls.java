/*
 * Builds every API URL from one base address. Each URL joins a path, the saved session's query
 * parameters when a context is given, and the request's own name/value pairs, with each value
 * URL-encoded. Methods that pass a null context send no session parameters even when a session is
 * saved. The same base also yields the chat socket address, which uses the next port. build
 * returns null when the address cannot form a URL.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;

import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Construye las url de la API. La dirección del servidor es un único ajuste (HTTP y socket):
 * el socket del chat escucha en el puerto siguiente al HTTP.
 */
public class ApiUrls {

    /**
     * Kept without a trailing slash, because every path appended to it starts with "/".
     */
    private static String serverAddress = "http://127.0.0.1:8765";

    //region Dirección del servidor
    public static void setServerAddress(String httpBase) {
        serverAddress = httpBase.endsWith("/") ? httpBase.substring(0, httpBase.length() - 1) : httpBase;
    }

    /**
     Dirección del socket del chat: misma máquina, puerto HTTP + 1.
     */
    public static String getSocketAddress() {
        try {
            URL url = new URL(serverAddress);
            int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
            // Any path in the base is dropped; only the protocol, host and port are kept.
            return url.getProtocol() + "://" + url.getHost() + ":" + (port + 1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // If the base cannot be parsed, the socket is pointed at the HTTP address unchanged.
            return serverAddress;
        }
    }
    //endregion

    //region Auxiliares
    private static String encode(String value) {
        try {
            // A null value is encoded as empty, so the parameter is still sent as "name=". UTF-8
            // is a charset every Java platform must support, so the empty fallback is not expected
            // to run.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     Parámetros de la sesión guardada (usuario, clave pública, dispositivo y firma con la clave
     privada); vacío si no hay sesión.
     */
    private static String session(Context context) {
        // With no context, no saved session, or a session without a user id, no credentials are
        // added.
        UserSession session = context == null ? null : SessionPrefs.getInstance(context).getSession();
        if (session == null || session.getIdUser() == null) {
            return "";
        }
        String idUser = session.getIdUser();
        String key = session.getKeyPublic();
        String device = session.getIdDevice();
        // SHA-1 of user id, public key, device id and private key, joined in that order; only this
        // hash leaves the device, never the private key. WebSocketClient signs "authenticate" the
        // same way, so the two must change together.
        String sign = AppUtils.sha1(idUser + key + device + session.getKeyPrivate());
        return "user_id=" + encode(idUser) + "&key=" + encode(key) + "&device=" + encode(device)
                + "&sign=" + encode(sign);
    }

    /**
     Une la ruta, los parámetros de sesión y los de la petición ("nombre", "valor", ...).
     */
    private static URL build(String path, Context context, String... params) {
        // Session parameters come first, and each request pair is prefixed with '&' only when
        // something is already in the query.
        StringBuilder query = new StringBuilder(session(context));
        // Values are read in pairs, and a trailing name without a value is skipped: ("id", "7",
        // "x") gives "id=7".
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (query.length() > 0) query.append('&');
            // Names are appended as given; only the values are encoded.
            query.append(params[i]).append('=').append(encode(params[i + 1]));
        }
        try {
            // "?" is added only for a non-empty query, so getLoginUrl gives just the base plus
            // "/login".
            return new URL(serverAddress + path + (query.length() > 0 ? "?" + query : ""));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }
    //endregion

    //region Usuario y sesión
    public static URL getLoginUrl() {
        // Login, sign-up and password reminder pass no context and so never send session
        // parameters.
        return build("/login", null);
    }

    public static URL getSignupUrl() {
        return build("/signup", null);
    }

    public static URL getPasswordReminderUrl() {
        return build("/password-reminder", null);
    }

    public static URL getEditUserInfoUrl(Context context) {
        return build("/edit-user", context);
    }

    public static URL getLogoutUrl(Context context) {
        return build("/logout", context);
    }

    public static URL getGcmRegistrationUrl(Context context) {
        return build("/gcm-registration", context);
    }

    public static URL getUserProfileInfoUrl(Context context, String user) {
        return build("/user-profile", context, "username", user);
    }
    //endregion

    //region Idiomas
    public static URL getLanguageListUrl() {
        return build("/languages", null);
    }

    public static URL getLanguagePopularUrl() {
        return build("/languages-popular", null);
    }

    public static URL getSearchTranslationLanguagesUrl(Context context) {
        return build("/translation-pairs", context);
    }
    //endregion

    //region Búsquedas y pronunciaciones
    public static URL getWordsSearchUrl(Context context, String query) {
        return build("/search", context, "query", query);
    }

    public static URL getWordsSearchTranslationUrl(Context context, String query, String pairCode) {
        return build("/search-translation", context, "query", query, "pair", pairCode);
    }

    public static URL getWordPronunciationsByLanguageUrl(Context context, String word, String code) {
        return build("/word-pronunciations", context, "word", word, "language", code);
    }

    public static URL getExactPronunciationUrl(Context context, String id) {
        return build("/pronunciation", context, "id", id);
    }

    /**
     * Sum-hit and save-audio take no context and go without session parameters.
     */
    public static URL getSumHitUrl(String id) {
        return build("/sum-hit", null, "id", id);
    }
    //endregion

    //region Listas del usuario
    public static URL getUserWordsUrl(Context context) {
        return build("/user-words", context);
    }

    public static URL getUserPronunciationsUrl(Context context) {
        return build("/user-pronunciations", context);
    }

    public static URL getUserFavoritePronunciationsUrl(Context context) {
        return build("/user-favorite-pronunciations", context);
    }

    public static URL getPendingPronunciationsUrl(Context context, String code) {
        return build("/words-to-record", context, "language", code);
    }
    //endregion

    //region Palabras, audio y acciones
    public static URL getAddWordUrl(Context context) {
        return build("/add-word", context);
    }

    public static URL getModifyWordUrl(Context context) {
        return build("/modify-word", context);
    }

    public static URL getSaveAudioUrl(String name) {
        return build("/save-audio", null, "name", name);
    }

    public static URL getAddPronunciationUrl(Context context, String audioName) {
        return build("/add-pronunciation", context, "audio_name", audioName);
    }

    public static URL getWordReportUrl(Context context) {
        return build("/report-word", context);
    }

    public static URL getFavoriteUrl(Context context, String pronunciationId, boolean favorite) {
        // For id "42" asked as favourite this gives
        // ".../favorite?user_id=…&key=…&device=…&sign=…&id=42&favorite=yes".
        return build("/favorite", context, "id", pronunciationId, "favorite", favorite ? "yes" : "no");
    }

    public static URL getVoteUrl(Context context, String pronunciationId, boolean good) {
        // The vote is sent as "good" or "report".
        return build("/vote", context, "id", pronunciationId, "vote", good ? "good" : "report");
    }

    public static URL getNewPronunciationUrl(Context context, String pronunciationId) {
        return build("/new-pronunciation", context, "id", pronunciationId);
    }
    //endregion
}
