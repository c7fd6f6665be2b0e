package com.qualenex.android.app.utils.notifications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM pushes and hands each one to GCMIntentService while holding a wake lock; the
 * service releases it with completeWakefulIntent.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The component is set explicitly, so the push reaches only this app's own
        // GCMIntentService.
        ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        // The wake lock is taken here before the service starts, so the device stays awake until
        // the service releases it.
        startWakefulService(context, intent.setComponent(comp));
    }
}
