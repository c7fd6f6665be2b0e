/*
 * Processes the login POST response. On success, the owner's parseSession turns the response into
 * a session before the ResponseListener is notified. If the server answers that the device already
 * has another session, the handler builds the same form-encoded login request again and sends it
 * with a LoginRetryHandler, which reads this handler's listener, owner, context and password. Any
 * other error status is localized and reported, and transport or parse failures are reported as an
 * empty error.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;
import android.util.Log;

import com.qualenex.android.app.utils.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import static com.qualenex.android.app.AppConstants.LOG_TAG;

class LoginHandler implements PostCallback {

    // ##########################################################################
    // PROPERTIES
    // ##########################################################################

    final QualenexApi owner;
    /**
     * The package-visible owner and protected listener, context and password are read by
     * LoginRetryHandler. username and deviceId are private and are only needed here to rebuild the
     * request body.
     */
    protected final ResponseListener listener;
    protected final Context context;
    protected final String password;
    private final String username, deviceId;

    // ##########################################################################
    // CONSTRUCTOR
    // ##########################################################################

    LoginHandler(QualenexApi owner, ResponseListener listener, Context context, String password, String username, String deviceId) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
        this.password = password;
        this.username = username;
        this.deviceId = deviceId;
    }


    // ##########################################################################
    // PUBLIC METHODS
    // ##########################################################################

    @Override
    public void onError() {
        Log.e(LOG_TAG, "Login HttpPostAsyncTask error");
        listener.onError("");
    }

    @Override
    public void onSuccess(String jsonString) {
        DebugLog.logMessage("JSON: " + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.getString(ApiKeys.status).equals("ok")) {
                DebugLog.logMessage("-----> OK");
                // The listener receives whatever parseSession returns for this text and password,
                // not the raw JSON.
                listener.onSuccess(owner.parseSession(context, jsonString, password));
            } else {
                if (json.has(ApiKeys.errorMessage)) {
                    String errorTranslated = json.getString(ApiKeys.errorMessage);
                    // The comparison uses the raw English server text before localization. On this
                    // first attempt, the busy-session message is therefore never shown to the
                    // listener.
                    if (!errorTranslated.isEmpty() && errorTranslated.equals(ErrorMessages.DEVICE_SESSION_BUSY)) {
                        // The device has another session: send the login request once more
                        HttpPostTask loginAsyncTask = null;
                        try {
                            // Each name and value is URL-encoded as UTF-8, and pairs are joined
                            // with &. For username "u1", device "d1" and password "p&q" the body
                            // is username=u1&deviceId=d1&password=p%26q.
                            String data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                            data += "&" + URLEncoder.encode("deviceId", "UTF-8") + "=" + URLEncoder.encode(deviceId, "UTF-8");
                            data += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");
                            // The retry uses LoginRetryHandler, which has no busy-session branch,
                            // so each login sends at most one repeated request.
                            loginAsyncTask = new HttpPostTask(ApiUrls.getLoginUrl(), data, new LoginRetryHandler(this));
                        } catch (UnsupportedEncodingException e) {
                            listener.onError("");
                            e.printStackTrace();
                        }
                        // The task is started only when the body was built, so no request goes out
                        // after an encoding failure.
                        if (loginAsyncTask != null) loginAsyncTask.execute();
                    } else {
                        Log.e(LOG_TAG, errorTranslated);
                        String errorMsg = ErrorMessages.localize(context, errorTranslated);
                        listener.onError(errorMsg);
                    }
                } else {
                    Log.e(LOG_TAG, "Login json give non indentificate error");
                    listener.onError("");
                }
            }
        } catch (JSONException e) {
            listener.onError("");
            e.printStackTrace();
        }
    }

}
