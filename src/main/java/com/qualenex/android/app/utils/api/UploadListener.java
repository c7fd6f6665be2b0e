package com.qualenex.android.app.utils.api;

/**
 * Interface definition for a callback to be invoked when a call to the API
 * has a positive result
 * or an error occurs which prevented the call to complete.
 */
interface UploadListener {

    /**
     * jsonString is the raw response body; after an error only onError is called.
     */
    void onResult(String jsonString);

    void onError();
}
