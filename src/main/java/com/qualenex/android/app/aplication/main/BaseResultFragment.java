/*
 * Holds the view, content and adapter fields shared by the result-style tab fragments, which bind
 * them in their own onCreateView. Its resume step clears the loading flag before the parent's
 * resume logic runs.
 */
package com.qualenex.android.app.aplication.main;

import android.widget.ListView;
import android.widget.TextView;

import com.qualenex.android.app.core.ForvableContent;
import com.qualenex.android.app.utils.adapter.FilterAdapter;
import com.qualenex.android.app.utils.widget.ResultSpinnerView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public abstract class BaseResultFragment extends MainTabFragment {
    protected Boolean isLoading = false;

    protected ResultSpinnerView resultSpinner;
    protected TextView topPronLangText;
    protected StickyListHeadersListView resultListView;
    protected ForvableContent forvableContent;
    protected WordResultsAdapter contentAdapter;

    protected ListView pronunciationListView;
    protected FilterAdapter filterAdapter;
    protected ResultAdapter resultAdapter;
    protected TextView pronunciationHeadText;

    @Override
    public void onResume() {
        // Afterwards isLoading is false, so any code reached from the parent's onResume sees no
        // load in progress.
        if (isLoading) {
            isLoading = false;
        }

        super.onResume();
    }
}
