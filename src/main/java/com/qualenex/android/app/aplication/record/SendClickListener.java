/*
 * Uploads the recorded file for the word the screen was opened with. It shows progress while the
 * request runs and a message when nothing can be sent.
 */
package com.qualenex.android.app.aplication.record;

import android.view.View;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Word;
import com.qualenex.android.app.utils.api.QualenexApi;

import java.io.File;

class SendClickListener implements View.OnClickListener {

    final RecordActivity activity;

    final Word word;

    SendClickListener(RecordActivity activity, Word word) {
        this.activity = activity;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkInternetConnection()) {
            File file = new File(activity.filePath);
            // The file must exist and be non-empty, so a tap before any recording, or after a
            // failed one, gets the message below instead of an upload.
            if (activity.publicIp != null && file.exists() && file.length() > 0) {
                activity.showProgress();
                // The word text, its language code and publicIp are sent along with the file;
                // SendCallback hides the progress shown here.
                QualenexApi.getInstance().uploadAudio(activity, activity.fileName, activity.filePath, word.getWord(), word.getLanguage().getCode(), activity.publicIp, new SendCallback(this));
            } else {
                activity.showMessage(R.string.dialog_pronunciation_no_recorded);
            }
        } else {
            // Being offline produces the same message as having no recording.
            activity.showMessage(R.string.dialog_pronunciation_no_recorded);
        }
    }

}
