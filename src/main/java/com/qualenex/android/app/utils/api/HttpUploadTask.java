/*
 * Uploads a local file as the raw body of an HTTP POST on a background thread and hands the
 * response text to a listener. doInBackground calls upload, which opens the connection with
 * 15-second timeouts, streams the file through copyStream, then reads the response body from the
 * normal or error stream depending on the status code. Failures along the way set the shared
 * failed flag. onPostExecute passes the result to deliverResult, which calls onError when the flag
 * is set and onResult with the body otherwise, so the flag written on the worker thread is read on
 * the UI thread after completion.
 */
package com.qualenex.android.app.utils.api;

import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;

import com.qualenex.android.app.utils.DebugLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * AsyncTask allows execute only once per instance, so each upload needs a new task.
 */
class HttpUploadTask extends AsyncTask<Void, Void, String> {
    private URL url;
    private UploadListener listener;
    /** Set on the worker thread when the request fails; onError is then called on the UI thread. */
    private boolean failed = false;
    private String filePath;

    public HttpUploadTask(URL url, String filePath, UploadListener listener) {
        this.url = url;
        this.listener = listener;
        this.filePath=filePath;
    }

    /**
     * Copies everything from the input stream to the output stream,
     * logging the progress, and closes both streams when done or failed.
     */
    private void copyStream(InputStream in, OutputStream out) {

        // Both streams are closed when the block ends, output first and then input, in reverse
        // order of declaration.
        try (in; out) {
            byte[] buffer = new byte[4096];
            int size = 0;
            double sum = 0;

            // Reads in chunks of up to 4096 bytes until read reports end of stream with -1.
            while((size = in.read(buffer, 0, buffer.length)) > -1) {
                if(size != -1) {
                    out.write(buffer, 0, size);
                    sum += size;
                    // The running total is truncated to whole kilobytes before printing, so 5000
                    // bytes logs "5.0 kB" and 4096 bytes logs "4.0 kB".
                    DebugLog.logMessage("UPLOADING: " + (double) ((long) sum / 1000) + " kB");
                }
            }
            out.flush();

            // Closing the output, at the end of this block, ends the request body before the
            // response is read.
        } catch(Exception e) {
            DebugLog.logMessage("File to Network Stream Copy error " + e);
        }
    }



    protected String upload(Void... params) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        // Returned as is when an error happens before the response body has been read.
        String jsonString = "";

        try {
            // The permissive policy is applied to the thread running this method.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);

            urlConnection.setRequestMethod("POST");

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/octet-stream");

            urlConnection.connect();




            File f = new File(filePath);
            // A file or stream failure here fails the upload; the response is still read.
            try {
                OutputStream output = urlConnection.getOutputStream();
                // Wraps the file in a 16000-byte buffer, while copyStream moves it in 4096-byte
                // chunks.
                DataInputStream buffin = new DataInputStream(new BufferedInputStream(new FileInputStream(f), 16000 ));
                copyStream(buffin, output);
            } catch(Exception ex) {
                failed = true;
                ex.printStackTrace();
                DebugLog.logMessage("ERROR: " +  ex);
            }


            // Blocks until the server answers the request body that has just been sent.
            int responseCode = urlConnection.getResponseCode();
            DebugLog.logMessage("Response code of the object is "+responseCode);

            // Codes from 200 to 399 are read from the normal stream. For example, 404 and 500 are
            // read from the error stream, and their body still becomes the returned string.
            if (responseCode >= 200 && responseCode < 400) {
                in = new BufferedInputStream(
                        urlConnection.getInputStream()
                );
            } else {
                in = new BufferedInputStream(
                        urlConnection.getErrorStream()
                );
            }

            StringBuffer sb = new StringBuffer();
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String inputLine = "";
                // readLine drops line terminators, so a body of "{" and "}" on two lines becomes
                // "{}".
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                jsonString = sb.toString();
                DebugLog.logMessage("JSONSTRING: " + url.toString() + "     " + jsonString);
            } catch (Exception e) {
                failed = true;
                Log.e("QUALENEX","POST: Error reading InputStream");
                e.printStackTrace();

            } finally {
                if(in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // A close failure sets the failure flag only when a listener is set.
                        if(listener != null) {
                            failed = true;
                            Log.e("QUALENEX", "POST: Error closing InputStream");
                            e.printStackTrace();
                        }
                    }
                }
                else {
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
        DebugLog.logMessage("RETURN VALUE: " + jsonString);
        return jsonString;
    }




    protected void deliverResult(String result) {
        DebugLog.logMessage("onPostExecute: " + result);
        // With no listener the result is only logged.
        if(listener != null)
            if (failed) listener.onError();
            else listener.onResult(result);
    }

    @Override
    protected String doInBackground(Void... params) {
        return upload(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }
}
