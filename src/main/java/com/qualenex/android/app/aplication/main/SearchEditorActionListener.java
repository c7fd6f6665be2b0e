/*
 * Starts the fragment's search when the keyboard's search action is pressed.
 */
package com.qualenex.android.app.aplication.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements
        TextView.OnEditorActionListener {
    final SearchFragment fragment;

    SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId,
                                  KeyEvent keyEvent) {
        boolean ret = false;
        // Only the search action is consumed by returning true; other actions return false so
        // their default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.performSearch();
            ret = true;
        }
        return ret;
    }
}
