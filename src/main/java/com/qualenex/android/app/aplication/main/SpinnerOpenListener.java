/*
 * Hides the soft keyboard when the language spinner in SearchFragment reports that it opened.
 */
package com.qualenex.android.app.aplication.main;

import com.qualenex.android.app.utils.widget.OnActionListener;

class SpinnerOpenListener implements OnActionListener {
    final SearchFragment fragment;

    SpinnerOpenListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.activity.hideKeyboard();
    }
}
