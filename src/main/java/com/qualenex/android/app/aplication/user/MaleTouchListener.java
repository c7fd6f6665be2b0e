package com.qualenex.android.app.aplication.user;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Marks male as the selected sex and keeps the two gender buttons mutually selected.
 */
class MaleTouchListener implements View.OnTouchListener {

    final SignUpEditActivity activity;

    MaleTouchListener(SignUpEditActivity activity) {
        this.activity = activity;
    }

    // When user press on the image to select male gender
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hide virtual keyboard for input
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Set sex and selected statement of buttons
        activity.sex = "m";
        activity.maleButton.setSelected(true);
        activity.femaleButton.setSelected(false);

        // Returning false leaves the touch unconsumed so the view's normal click handling still
        // runs.
        return false;
    }
}
