package com.qualenex.android.app.utils.api;

/**
 * Callback for HttpGetTask; both methods run with no result type beyond a plain string.
 */
interface GetCallback {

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
