package com.qualenex.android.app.aplication;

import android.app.Activity;

/**
 * Hands FinishWithResultTask the activity it closes.
 */
class FinishActivityCallback {

    /**
     * Held until the delayed task runs, so this activity stays referenced at least that long.
     */
    final Activity activity;

    FinishActivityCallback(Activity activity) {
        this.activity = activity;
    }
}
