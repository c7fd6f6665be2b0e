/*
 * Favourites variant of the base fragment: it fetches the user's favourite pronunciations, uses
 * favourite-specific tutorial and login texts, and shows no tutorial button.
 */
package com.qualenex.android.app.aplication.main;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.api.ApiUrls;

import java.net.URL;

public class FavoritesFragment extends FavoritesBaseFragment {

    @Override
    protected void setupViews() {
        showCurrentState();
    }

    @Override
    URL getUrl() {
        return ApiUrls.getUserFavoritePronunciationsUrl(activity);
    }

    @Override
    int getTutorialTextRes() {
        return R.string.label_fragment_tutorial_favorite;
    }

    @Override
    int getTutorialButtonRes() {
        // -1 makes onCreateView hide the tutorial button.
        return -1;
    }

    @Override
    int getNoLoginTextRes() {
        return R.string.label_fragment_tutorial_no_login_favorite;
    }
}
