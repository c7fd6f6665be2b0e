/*
 * Runnable that sets RESULT_OK on the host's activity and then finishes it; the result must be set
 * before finish to reach the caller.
 */
package com.qualenex.android.app.aplication;

import android.app.Activity;

/**
 * The type Finish With Result Task.
 */
class FinishWithResultTask implements Runnable {

    final FinishActivityCallback host;

    FinishWithResultTask(FinishActivityCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.setResult(Activity.RESULT_OK);
        host.activity.finish();
    }
}
