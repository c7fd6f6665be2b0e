package com.qualenex.android.app.utils.api;

/**
 * Callback for HttpPostTask, shaped the same as GetCallback.
 */
interface PostCallback {

    /**
     * Called with the response once the request has finished.
     *
     * @param result the response body, or an empty string if it could not be read
     */
    void onSuccess (String result);

    /**
     * Called when the request or reading its response fails.
     */
    void onError ();
}
