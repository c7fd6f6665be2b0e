/*
 * Handles the result of an audio upload and, when the upload reports success, registers the
 * recording with a second POST. The answer to that POST goes to a SaveAudioResponseCallback that
 * holds this object. The request fields come from the values stored at construction. The caller's
 * ResponseListener gets the outcome either from this class when the upload fails or from
 * SaveAudioResponseCallback afterward.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;

import com.qualenex.android.app.utils.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class AudioUploadCallback implements UploadListener {

    final QualenexApi owner;
    final ResponseListener callback;
    final String word;
    final String code;
    final String audioName;
    final String ip;
    final Context context;

    AudioUploadCallback(QualenexApi owner,
                               ResponseListener callback,
                               String word, String code, String audioName,
                               String ip,
                               Context context) {
        this.owner = owner;
        this.callback = callback;
        this.word = word;
        this.code = code;
        this.audioName = audioName;
        this.ip = ip;
        this.context = context;
    }

    @Override
    public void onResult(String response) {
        DebugLog.logMessage("OnUpload: " + response);
        HttpPostTask task = null;
        // Only a response that begins with save=ok counts as a finished upload. Null or any other
        // text is passed unchanged to the caller's onError, so null can reach it.
        if (response!= null && response.startsWith("save=ok")) {
            try {
                   DebugLog.logMessage("WORD " + word + "    CODE " + code + "    AUDIONAME " + audioName + "   IP " + ip);
                    // Builds a form-style body in which each name and value is UTF-8 URL-encoded
                    // and the pairs are joined by &. For example, a word "a b" is sent as
                    // word=a+b.
                    String message = URLEncoder.encode("word", "UTF-8") + "=" + URLEncoder.encode(word, "UTF-8");
                    message += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(code, "UTF-8");
                    message += "&" + URLEncoder.encode("audio_name", "UTF-8") + "=" + URLEncoder.encode(audioName, "UTF-8");
                    message += "&" + URLEncoder.encode("ip", "UTF-8") + "=" + URLEncoder.encode(ip, "UTF-8");
                task = new HttpPostTask(ApiUrls.getAddPronunciationUrl(context, audioName), message, new SaveAudioResponseCallback(this));
            } catch (UnsupportedEncodingException e) {
                callback.onError("");
                e.printStackTrace();
            }
            // task stays null when encoding failed, so no request is sent after that error has
            // been reported.
            if (task != null) task.execute();
        } else {
            callback.onError(response);
        }
    }

    @Override
    public void onError() {
        callback.onError("");
    }
}
