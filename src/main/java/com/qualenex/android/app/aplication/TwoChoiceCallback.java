package com.qualenex.android.app.aplication;

/**
 * The type Two Choice Callback.
 */
public interface TwoChoiceCallback {
    /**
     * On cancel or negative.
     */
    void onNegative();

    /**
     * On positive.
     */
    void onPositive();
}
