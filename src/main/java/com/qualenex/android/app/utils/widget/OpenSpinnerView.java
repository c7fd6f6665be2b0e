/*
 * Spinner that notifies an optional listener when it is tapped, before the normal Spinner click
 * handling runs.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class OpenSpinnerView extends Spinner {

    private OnActionListener openListener;

    public OpenSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean performClick () {
        // The listener runs before Spinner handles the click, and the return value still comes
        // from Spinner.
        if (openListener != null)
            openListener.onAction();
        return super.performClick();
    }
    
    public void setOnOpenListener(OnActionListener listener) {
        this.openListener = listener;
    }
    
}
