/*
 * Handles the GET reply to a hit-counting request only by logging. Success logs the body via
 * DebugLog, failure logs an error, and no listener is notified.
 */
package com.qualenex.android.app.utils.api;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.DebugLog;

class SumHitResponseHandler implements GetCallback {

	final QualenexApi api;

	SumHitResponseHandler(QualenexApi api) {
		this.api = api;
	}

	@Override
	public void onError() {
		Log.e(AppConstants.LOG_TAG, "Sum hit. HttpGetAsyncTask error");
	}

	@Override
	public void onSuccess(String response) {
		DebugLog.logMessage("SUM HIT: " + response);
	}
}
