/*
 * Runnable that selects the own-pronunciations tab, taking the TabType ordinal as the tab index,
 * and does nothing if no tabs exist yet.
 */
package com.qualenex.android.app.aplication.main;

import com.qualenex.android.app.utils.adapter.TabType;

class SelectOwnPronunciationsTab implements Runnable {

    final MainActivity activity;

    SelectOwnPronunciationsTab(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        if (activity.tabLayout.getTabCount() > 0) {
            activity.tabLayout.getTabAt(TabType.MY_OWN_PRONUNCIATIONS.ordinal()).select();
        }
    }

}
