package com.qualenex.android.app.utils.notifications;

import android.os.AsyncTask;

import com.qualenex.android.app.utils.DebugLog;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Runs the GCM register call off the main thread and passes the id to the static listener.
 */
class RegisterTask extends AsyncTask<Void, Void, String> {
	final GcmRegistration registration;

	RegisterTask(GcmRegistration gcmregistration) {
		super();
		registration = gcmregistration;
	}

	protected String registerInBackground(Void avoid[]) {
		String s = "";
		try {

			// Recreates the client if the static field was cleared after register set it.
			if (GcmRegistration.gcm == null)
				GcmRegistration.gcm = GoogleCloudMessaging.getInstance(GcmRegistration.context);

			s = GcmRegistration.gcm.register("YOUR_GCM_SENDER_ID");
			DebugLog.logMessage((new StringBuilder()).append("GCM REGISTER: ID    ").append(s).toString());
		} catch (IOException ioexception) {
			DebugLog.logMessage((new StringBuilder()).append("Error registro en GCM:").append(ioexception.getMessage()).toString());
		}
		return s;
	}

	protected void deliverResult(String result) {
		super.onPostExecute(result);
		// The listener is skipped for an empty id, so a failed registration produces no callback.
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
