/*
 * Receives a new registration token and, only if the activity reports a connection, sends it
 * through QualenexApi. A RegistrationIdCallback then stores it on success; tokens received offline
 * are neither sent nor stored here.
 */
package com.qualenex.android.app.aplication.main;

import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.notifications.RegistrationListener;

class RegistrationIdSender implements RegistrationListener {

    final MainActivity activity;

    RegistrationIdSender(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistrationId(String token) {
        if (activity.checkInternetConnection()) {
            QualenexApi.getInstance().sendGcmRegistrationId(activity, token, new RegistrationIdCallback(this, token));
        }
    }

}
