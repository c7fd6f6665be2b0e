package com.qualenex.android.app.aplication.user;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.api.ResponseListener;

/**
 * Stores the address the server reports, which is later passed to the register request.
 */
class PublicIpCallback implements ResponseListener {

    final SignUpEditActivity activity;

    /**
     * Either path sets publicIp, so once this callback has run the register request always has an
     * address.
     */
    PublicIpCallback(SignUpEditActivity activity) {
        this.activity = activity;
    }

    // Callback function, called when a response arrives successfully
    @Override
    public void onSuccess(Object response) {
        // Get IP address
        activity.publicIp = (String) response;
    }

    // Callback function, called when a response or a connection error arrives
    @Override
    public void onError(String message) {
        // Any error, including an empty message, falls back to a fixed private-range address so
        // registering can still proceed.
        if (!message.isEmpty()) {
            // Enter in log the error message
            Log.e(AppConstants.LOG_TAG, message);
        }
        // Assign a default ip
        activity.publicIp = "192.168.1.1";
    }
}
