package com.qualenex.android.app.aplication;

/**
 * The type Three Choice Callback.
 */
public interface ThreeChoiceCallback {

    /**
     * On cancel or negative.
     */
    void onNegative();

    /**
     * On neutral.
     */
    void onNeutral();

    /**
     * On positive.
     */
    void onPositive();
}
