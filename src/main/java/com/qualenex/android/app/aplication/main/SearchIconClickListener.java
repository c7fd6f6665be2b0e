/*
 * Runs the fragment's search when the icon inside the search box is tapped, the same as the search
 * button does.
 */
package com.qualenex.android.app.aplication.main;

import android.view.View;

class SearchIconClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchIconClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.performSearch();
    }
}
