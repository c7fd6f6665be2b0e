/*
 * Pager adapter with one page per TabType constant in declaration order, each titled from its
 * string resource. getItem creates the fragment by reflection through the class's no-argument
 * constructor and returns null if that fails.
 */
package com.qualenex.android.app.utils.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor. InstantiationException or
            // IllegalAccessException is printed, and null is returned.
            fragment = (Fragment)TabType.values()[position].getTabClass().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return TabType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int titleRes = TabType.values()[position].getTitleRes();
        return context.getResources().getString(titleRes);
    }

}
