/*
 * Stores the answer of the public IP lookup started in RecordActivity.onCreate in
 * activity.publicIp, which SendClickListener sends with the upload.
 */
package com.qualenex.android.app.aplication.record;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.api.ResponseListener;

class PublicIpCallback implements ResponseListener {

    final RecordActivity activity;

    PublicIpCallback(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        // The response object is cast to String before it is stored.
        activity.publicIp = (String) object;
    }

    @Override
    public void onError(String reason) {
        if (!reason.isEmpty())
            Log.e(AppConstants.LOG_TAG, reason);

        // On error the field falls back to the value it was initialized with, so an upload still
        // has an IP to send.
        activity.publicIp = "192.168.1.1";
    }
}
