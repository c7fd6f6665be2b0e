/*
 * Runnable that binds the activity's tab layout to its view pager, so the tabs follow the pager's
 * pages and selection.
 */
package com.qualenex.android.app.aplication.main;

class TabLayoutSetup implements Runnable {

    final MainActivity activity;

    TabLayoutSetup(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        activity.tabLayout.setupWithViewPager(activity.viewPager);
    }

}
