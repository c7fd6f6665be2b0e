/*
 * Dialog button that opens the system Wi-Fi settings screen, then closes the activity's current
 * alert dialog and clears its reference.
 */
package com.qualenex.android.app.aplication;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsDialogListener implements DialogInterface.OnClickListener {

    final QualenexActivity activity;

    WifiSettingsDialogListener(QualenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Settings is started before the dialog closes. The activity's alertDialog must be
        // non-null, or the dismiss that follows throws.
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        activity.alertDialog.dismiss();
        activity.alertDialog = null;
    }
}
