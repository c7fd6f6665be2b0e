package com.qualenex.android.app.utils.api;

import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;

import com.qualenex.android.app.utils.DebugLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Runs one POST with a string body off the UI thread and reports the response body to the listener
 * on the UI thread.
 */
class HttpPostTask extends AsyncTask<Void, Void, String> {
    private URL url;
    private String body;
    private PostCallback listener;
    /** Set on the worker thread when the request fails; onError is then called on the UI thread. */
    private boolean failed = false;

    public HttpPostTask (URL url, String body, PostCallback listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    /**
     * Posts the body to the given URL in the background.
     *
     * @return the response body, or an empty string if it could not be read
     */
    protected String post (Void... params) {
        // Only set once the whole response is read, so callers get "" on any failure.
        String response = "";
        try {
            //permitir conexion
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            // This thread policy applies only to the thread running post, which is the AsyncTask
            // worker thread.
            StrictMode.setThreadPolicy(policy);

            //nueva conexion

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Read and connect each time out after 15000 ms, or 15 s.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            // Output must be enabled before getOutputStream, or the body cannot be written.
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            // The body is sent as UTF-8 exactly as given, with no encoding or content type added
            // here.
            // Closing the writer, also when writing fails, sends the body before the response code
            // is requested.
            try (BufferedWriter bf = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"))) {
                bf.write(body);
                bf.flush();
            }
            os.close();

            conn.connect();

            InputStream is;
            int statusCode = conn.getResponseCode();

            DebugLog.logMessage("Response code of the object is " + statusCode);

            // Codes 200 to 399 read the normal body; other codes read the error stream, so server
            // error text still reaches the caller.
            if (statusCode >= 200 && statusCode < 400) {
                //Create an InputStream in order to extract the response object
                is = new BufferedInputStream(conn.getInputStream());
            } else {
                //Create an InputStream in order to extract the error object
                is = new BufferedInputStream(conn.getErrorStream());
            }

            StringBuffer jsonStringBuffer = new StringBuffer();
            String jsonString = "";
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                String jsonLine = "";
                // Line breaks are dropped while lines are joined, so "a\nb" arrives as "ab".
                while ((jsonLine = bufferedReader.readLine()) != null) {
                    jsonStringBuffer.append(jsonLine);
                }
                jsonString = jsonStringBuffer.toString();
                response = jsonString;
                DebugLog.logMessage("JSONSTRING: " + this.url.toString() + "     " + jsonString);
            } catch (Exception e) {
                failed = true;
                Log.e("QUALENEX", "POST: Error reading InputStream");
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        if (listener != null) {
                            failed = true;
                            Log.e("QUALENEX", "POST: Error closing InputStream");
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
        return response;
    }

    /**
     * Delivers the result to the listener.
     *
     * @param s the response body
     */
    protected void deliver (String s) {
        if (listener != null && failed) listener.onError();
        else if (listener != null) listener.onSuccess(s);
    }

    @Override
    protected String doInBackground (Void... params) {
        return post(params);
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
