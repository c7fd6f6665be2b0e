/*
 * Starts GCM registration only when no usable registration id is stored. register keeps the
 * context, the listener and the GoogleCloudMessaging instance in static fields, which RegisterTask
 * reads from its background thread. It then launches RegisterTask only if getValidRegistrationId
 * returns "". When a valid id is already stored, nothing else happens and the listener is not
 * called.
 */
package com.qualenex.android.app.utils.notifications;

import android.content.Context;

import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.prefs.NotificationPrefs;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GcmRegistration {
    /**
     * Shared with RegisterTask. Each register call overwrites these fields, so the latest caller's
     * context and listener win.
     */
    static GoogleCloudMessaging gcm;
    static Context context;
    static RegistrationListener registrationListener;

    public static void register(Context context, RegistrationListener registrationListener) {
        GcmRegistration.context = context;
        GcmRegistration.registrationListener = registrationListener;
        GcmRegistration.gcm = GoogleCloudMessaging.getInstance(GcmRegistration.context);
        String id = getValidRegistrationId();
        if (id.equals("")) {
            new RegisterTask(new GcmRegistration()).execute();
        }
    }

    /**
     * Returns "" when no id is stored or when the stored expiration time has passed (an expiration
     * of 0, for example, is always in the past); otherwise it returns the stored id. Nothing in
     * this class writes to NotificationPrefs.
     */
    private static String getValidRegistrationId() {
        String currentId = NotificationPrefs.getInstance(GcmRegistration.context).getRegisterId();

        if (currentId.length() == 0) {

            currentId = "";
        } else {

            int currentVersion = AppUtils.getVersionCode(GcmRegistration.context);
            long currentExpire = NotificationPrefs.getInstance(GcmRegistration.context).getExpirationTime();
            DebugLog.logMessage("GCM Register found (version=" + currentVersion + ", expire=" + new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(currentExpire)) + ")");

            if (currentVersion != AppUtils.getVersionCode(GcmRegistration.context)) {
                currentId = "";
            } else {

                if (System.currentTimeMillis() > currentExpire) {
                    currentId = "";
                }
            }
        }

        return currentId;
    }
}
