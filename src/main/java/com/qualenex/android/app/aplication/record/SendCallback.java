/*
 * Handles the result of the audio upload started by SendClickListener and reaches the activity
 * through listener.activity. On success it sets the own-pronunciation and own-word refresh flags,
 * confirms with a toast, deletes the local recording and closes the screen. An error with a reason
 * is explained to the user, and an empty error simply closes the screen.
 */
package com.qualenex.android.app.aplication.record;

import android.util.Log;
import android.widget.Toast;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;

import java.io.File;

class SendCallback implements ResponseListener {

    final SendClickListener listener;

    SendCallback(SendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object object) {
        listener.activity.hideProgress();
        DebugLog.logMessage("COMPLETED");
        // Sets both update flags in TimeRefreshPrefs, marking the user's own pronunciations and
        // own words for update.
        TimeRefreshPrefs.getInstance(listener.activity).setUpdateOwnPronunciations(true);
        TimeRefreshPrefs.getInstance(listener.activity).setUpdateOwnWords(true);
        Toast.makeText(listener.activity, listener.activity.getResources().getString(R.string.label_toast_add_pronunciation), Toast.LENGTH_SHORT).show();
        // The file is deleted only on success; after an error it stays, so the user can try
        // sending again.
        new File(listener.activity.filePath).delete();
        listener.activity.finish();
    }

    @Override
    public void onError(String reason) {
        listener.activity.hideProgress();

        // A non-empty reason keeps the screen open for another attempt, while an empty one closes
        // it without any message.
        if (!reason.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, reason);
            String reasonFinal = reason;
            // A failed audio save is replaced by a localized message
            if (reason.startsWith("save=fa"))
                reasonFinal = listener.activity.getResources().getString(R.string.dialog_error_save_audio);
            listener.activity.showMessage(reasonFinal);
        } else {
            listener.activity.finish();
        }
    }
}
