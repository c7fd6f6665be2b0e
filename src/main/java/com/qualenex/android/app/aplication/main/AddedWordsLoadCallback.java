/*
 * Receives the user's added words from the server and fills the fragment with them. On success it
 * hides the progress and keeps the response as the fragment's content. A non-empty list gets a
 * list adapter, a filter spinner and a header message, and the RESULT tab; an empty one gets the
 * TUTORIAL tab. setupViews then runs in both cases.
 */
package com.qualenex.android.app.aplication.main;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.R;
import com.qualenex.android.app.core.ForvableContent;
import com.qualenex.android.app.utils.adapter.FilterAdapter;
import com.qualenex.android.app.utils.api.ResponseListener;

/**
 * Shows the user's added words in the result pane, or the tutorial panel when there are none.
 */
class AddedWordsLoadCallback implements ResponseListener {
    final AddedWordsFragment fragment;

    AddedWordsLoadCallback(AddedWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        fragment.activity.hideProgress();
        // The response must be a ForvableContent; any other type throws a ClassCastException here.
        fragment.forvableContent = (ForvableContent) response;
        if (fragment.forvableContent.getDatas().size() > 0) {
            // Built as SearchResultCallback builds the search results.
            fragment.contentAdapter = new WordResultsAdapter(fragment,
                    fragment.forvableContent.getDatas());
            // The spinner's filter is built from the same list as the result rows, so both show
            // the same words.
            fragment.filterAdapter = new FilterAdapter(fragment.activity,
                    fragment.forvableContent.getDatas());
            fragment.topPronLangText.setText(fragment.forvableContent.getMessage(fragment.getActivity()));
            fragment.resultSpinner.setAdapter(fragment.filterAdapter);
            fragment.resultSpinner.setSpinnerHint(R.string.label_all);
            fragment.resultListView.setAdapter(fragment.contentAdapter);
            fragment.tab = MainTab.RESULT;
        } else {
            // No added words yet: the tutorial panel offers to add one.
            fragment.tab = MainTab.TUTORIAL;
        }
        fragment.setupViews();
    }

    @Override
    public void onError(String error) {
        fragment.activity.hideProgress();
        // An empty error only hides the progress, with no log and no message.
        if (!error.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, error);
            fragment.activity.showMessage(error);
        }
    }
}
