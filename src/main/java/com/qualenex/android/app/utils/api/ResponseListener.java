package com.qualenex.android.app.utils.api;

/**
 * Interface with response listener definitions
 */
public interface ResponseListener {
    /**
     * Callback definition to execute when an API request
     * finishes OK and was processed.
     *
     * @param result processed result of the request
     */
    void onSuccess(Object result);
    /**
     * Callback definition to execute when an API request
     * finishes with ERROR
     *
     * @param error description text with reason of the failure
     */
    void onError(String error);
}
