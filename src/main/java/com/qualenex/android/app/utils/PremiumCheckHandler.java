/*
 * Receives the online premium result and saves in QualenexPrefs either the device hash from
 * AppUtils.getPremiumHash (on success) or an empty code. It then forwards the boolean to the
 * optional ResultListener. The saved code is what AppUtils.checkInternetAndPremium compares
 * against when offline.
 */
package com.qualenex.android.app.utils;

import android.app.Activity;

import com.qualenex.android.app.utils.premium.PremiumCheckCallback;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

final class PremiumCheckHandler implements PremiumCheckCallback {

	final Activity activity;
	final ResultListener listener;

	PremiumCheckHandler(Activity activity, ResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onPremiumChecked(boolean isPremium) {
		if (isPremium) {
			DebugLog.logMessage("INTENET PREMIUM");
			QualenexPrefs.getInstance(activity).setCode(AppUtils.getPremiumHash(activity));
			if (listener != null) listener.onResult(true);
		} else {
			DebugLog.logMessage("INTENET NO PREMIUM");
			// Clearing the code here makes a later offline check report not premium.
			QualenexPrefs.getInstance(activity).setCode("");
			if (listener != null) listener.onResult(false);
		}

	}
}
