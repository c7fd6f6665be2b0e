package com.qualenex.android.app.aplication.record;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.api.ResponseListener;

/**
 * Stores the public IP used in the upload; on error the default address is put back.
 */
class ServerAddressCallback implements ResponseListener {

    final RecordActivity activity;

    ServerAddressCallback(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        activity.serverAddress = (String) object;
    }

    @Override
    public void onError(String reason) {
        if (!reason.isEmpty())
            Log.e(AppConstants.LOG_TAG, reason);

        activity.serverAddress = "192.168.1.1";
    }
}
