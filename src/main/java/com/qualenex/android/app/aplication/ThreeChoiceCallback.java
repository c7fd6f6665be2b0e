package com.qualenex.android.app.aplication;

/**
 * The type Three Choice Callback.
 */
public interface ThreeChoiceCallback {

    /**
     * On cancel or negative.
     */
    void onProDismissed();

    /**
     * On neutral.
     */
    void onProLater();

    /**
     * On positive.
     */
    void onProConfirmed();
}
