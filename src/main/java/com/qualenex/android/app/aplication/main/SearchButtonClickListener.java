/*
 * Runs the fragment's search when the search button is tapped; SearchIconClickListener does the
 * same for the icon.
 */
package com.qualenex.android.app.aplication.main;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchButtonClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.performSearch();
    }
}
