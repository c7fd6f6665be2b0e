/*
 * Runs the blocking GCM register call off the main thread and hands a non-empty id to the listener
 * stored in GcmRegistration. doInBackground delegates to registerInBackground. onPostExecute,
 * which runs on the main thread, delegates to deliverResult.
 */
package com.qualenex.android.app.utils.notifications;

import android.os.AsyncTask;

import com.qualenex.android.app.utils.DebugLog;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class RegisterTask extends AsyncTask<Void, Void, String> {
	final GcmRegistration registration;

	RegisterTask(GcmRegistration registration) {
		super();
		this.registration = registration;
	}

	protected String registerInBackground(Void[] params) {
		String registrationId = "";
		try {

			// Creates an instance if the static field was not set by register.
			if (GcmRegistration.gcm == null)
				GcmRegistration.gcm = GoogleCloudMessaging.getInstance(GcmRegistration.context);

			registrationId = GcmRegistration.gcm.register("YOUR_GCM_SENDER_ID");
			DebugLog.logMessage("GCM REGISTER: ID    " + registrationId);
		} catch (IOException e) {
			// A failure here is only logged; the empty id that is returned then makes
			// deliverResult skip the listener.
			DebugLog.logMessage("Error registro en GCM:" + e.getMessage());
		}
		return registrationId;
	}

	protected void deliverResult(String result) {
		super.onPostExecute(result);
		// Empty results and a missing listener are both ignored without any notice.
		if (GcmRegistration.registrationListener != null && !result.isEmpty())
			GcmRegistration.registrationListener.onRegistrationId(result);
	}

	@Override
	protected String doInBackground(Void... params) {
		return registerInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}
}
