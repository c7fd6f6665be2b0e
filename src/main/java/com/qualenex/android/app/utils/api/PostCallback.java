package com.qualenex.android.app.utils.api;

/**
 * Callback for HttpPostTask, shaped the same as GetCallback.
 */
interface PostCallback {

    /**
     * Called with the response once the request has finished.
     *
     * @param result the response body; a failed request calls onError instead
     */
    void onSuccess (String result);

    /**
     * Called when the request or reading its response fails.
     */
    void onError ();
}
