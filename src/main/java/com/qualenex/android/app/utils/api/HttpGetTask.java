package com.qualenex.android.app.utils.api;

import android.os.AsyncTask;
import android.util.Log;

import com.qualenex.android.app.utils.DebugLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Runs one GET off the UI thread and hands the body to the listener on the UI thread; a null
 * listener is allowed and every callback checks for it.
 */
class HttpGetTask extends AsyncTask<Void, Void, String> {
    private URL url;
    private GetCallback listener = null;
    /** Set on the worker thread when the request fails; onError is then called on the UI thread. */
    private boolean failed = false;

    HttpGetTask (URL url, GetCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Fetches the response body from the given URL in the background.
     *
     * @return the response body, or an empty string if it could not be read
     */
    protected String fetch (Void... voids) {
        InputStream is = null;
        // Stays empty unless the whole body is read, so callers get "" rather than null when
        // reading fails.
        String jsonString = "";
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-length", "0");
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);
            // Connect and read each time out after 15000 ms, or 15 s, so a stalled request waits
            // up to about 30 s in total.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.connect();

            int statusCode = urlConnection.getResponseCode();
            DebugLog.logMessage("Response code of the object is " + statusCode);

            // Codes 200 to 399 read the normal body; any other code reads the error stream, so a
            // 404 body still comes back as text.
            if (statusCode >= 200 && statusCode < 400) {
                //Create an InputStream in order to extract the response object
                is = new BufferedInputStream(urlConnection.getInputStream());
            }
            else {
                //Create an InputStream in order to extract the error object
               is = new BufferedInputStream(urlConnection.getErrorStream());
            }
            StringBuffer jsonStringBuffer = new StringBuffer();
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                String jsonLine = "";
                // readLine strips line breaks, so a body of "a\nb" becomes "ab"; this is fine for
                // JSON but not for text where line breaks matter.
                while ((jsonLine = bufferedReader.readLine()) != null) {
                    jsonStringBuffer.append(jsonLine);
                }
                jsonString = jsonStringBuffer.toString();
                DebugLog.logMessage("JSONSTRING: " + this.url.toString() + "     " + jsonString);
            } catch (Exception e) {
                // Any failure while reading falls through to the finally block, so the stream is
                // still closed.
                failed = true;
                Log.e("QUALENEX", "GET: Error reading InputStream");
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        if (listener != null) {
                            failed = true;
                            Log.e("QUALENEX", "GET: Error closing InputStream");
                            e.printStackTrace();
                        }
                    }
                } else if (listener != null) {
                    failed = true;
                }
            }
        } catch (MalformedURLException e) {
            failed = true;
            e.printStackTrace();
        } catch (IOException e) {
            failed = true;
            e.printStackTrace();
        }
        // A failure is reported by onPostExecute as onError instead of this value.
        return jsonString;
    }

    /**
     * Delivers the result to the listener.
     *
     * @param s the response body
     */
    protected void deliver (String s) {
        // Runs on the UI thread, so listeners may touch views here.
        if (listener != null && failed) listener.onError();
        else if (listener != null) listener.onSuccess(s);
    }

    @Override
    protected String doInBackground (Void... voids) {
        return fetch(voids);
    }

    /**
     * This method implements the communication to UI Thread.
     *
     * @param s the response body
     */
    @Override
    protected void onPostExecute (String s) {
        deliver(s);
    }
}
