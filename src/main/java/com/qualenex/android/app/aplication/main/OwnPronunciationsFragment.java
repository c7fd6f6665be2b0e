/*
 * Own-recordings variant of the base fragment: it fetches the user's own pronunciations and shows
 * a tutorial button, labelled with the micro navigation string, that opens RecordListActivity.
 */
package com.qualenex.android.app.aplication.main;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.api.ApiUrls;

import java.net.URL;

public class OwnPronunciationsFragment extends FavoritesBaseFragment {

    @Override
    protected void setupViews() {
        showCurrentState();
    }

    @Override
    URL getUrl() {
        return ApiUrls.getUserPronunciationsUrl(activity);
    }

    @Override
    int getTutorialTextRes() {
        return R.string.label_fragment_tutorial_ownpronunciation;
    }

    @Override
    int getTutorialButtonRes() {
        // Any value other than -1 keeps the button visible.
        return R.string.label_navigation_micro;
    }

    @Override
    int getNoLoginTextRes() {
        return R.string.label_fragment_tutorial_no_login_ownpronunciation;
    }

}
