/*
 * Runnable that selects the search tab by its TabType ordinal; when the tab layout has no tabs
 * yet, it does nothing.
 */
package com.qualenex.android.app.aplication.main;

import com.qualenex.android.app.utils.adapter.TabType;

class SelectSearchTab implements Runnable {

    final MainActivity activity;

    SelectSearchTab(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        if (activity.tabLayout.getTabCount() > 0) {
            activity.tabLayout.getTabAt(TabType.SEARCH.ordinal()).select();
        }
    }

}
