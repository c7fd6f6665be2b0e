/*
 * Ordered tab definitions, each pairing a title string resource with the Fragment class that
 * TabPagerAdapter instantiates for that tab. The ordinal is the page index, so reordering
 * constants reorders the tabs. Each class needs an accessible no-argument constructor for
 * reflective creation.
 */
package com.qualenex.android.app.utils.adapter;

import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.main.AddedWordsFragment;
import com.qualenex.android.app.aplication.main.FavoritesFragment;
import com.qualenex.android.app.aplication.main.OwnPronunciationsFragment;
import com.qualenex.android.app.aplication.main.SearchFragment;

public enum TabType {

    SEARCH(R.string.label_tab_1, SearchFragment.class),
    MY_ADDED_WORDS(R.string.label_tab_2, AddedWordsFragment.class),
    MY_FAVORITES_PRONUNCIATIONS(R.string.label_tab_3, FavoritesFragment.class),
    MY_OWN_PRONUNCIATIONS(R.string.label_tab_4, OwnPronunciationsFragment.class);


    private int titleRes;
    private Class tabClass;

    private TabType(int titleRes, Class tabClass) {
        this.titleRes = titleRes;
        this.tabClass = tabClass;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public Class getTabClass() {
        return tabClass;
    }

}
