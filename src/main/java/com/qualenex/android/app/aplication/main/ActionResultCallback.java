package com.qualenex.android.app.aplication.main;

import android.util.Log;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;

/**
 * Takes the server's answer to a grid action: on success the new state is kept and the grid
 * redrawn, an error is shown.
 */
class ActionResultCallback implements ResponseListener {
    final WordDetailActivity activity;
    final int action;
    /**
     * The favourite state asked for, or true for a good vote and false for a report.
     */
    final boolean value;

    ActionResultCallback(WordDetailActivity activity, int action, boolean value) {
        this.activity = activity;
        this.action = action;
        this.value = value;
    }

    @Override
    public void onSuccess(Object response) {
        // Progress is hidden first on both paths, so it never stays on after an answer.
        activity.hideProgress();
        switch (action) {
            case WordDetailActionAdapter.FAVORITE:
                activity.favorite = value;
                // The favourites tab loads its list again the next time it is opened.
                TimeRefreshPrefs.getInstance(activity).setUpdateFavoritePronunciations(true);
                break;
            case WordDetailActionAdapter.VOTE_GOOD:
            case WordDetailActionAdapter.VOTE_REPORT:
                // Example: rate 4 after the user's report (-1); a good vote adds 1 - (-1), giving
                // 6. Repeating the same vote adds 0.
                int voteCode = value ? WordDetailActionAdapter.VOTE_CODE_GOOD : WordDetailActionAdapter.VOTE_CODE_REPORT;
                // The rate is the sum of the vote codes, and the new vote replaces the user's
                // previous one.
                activity.rate += voteCode - activity.voteCode;
                activity.voteCode = voteCode;
                activity.votesText.setText(String.valueOf(activity.rate));
                break;
            case WordDetailActionAdapter.REPORT_PROBLEM:
                activity.wordAdapter.problemReported = true;
                break;
            case WordDetailActionAdapter.NEW_PRONUNCIATION:
                activity.wordAdapter.pronunciationRequested = true;
                break;
            default:
                break;
        }
        // Redraws every cell so isActive picks up the new state, also for an action with no case.
        activity.wordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        activity.hideProgress();
        // An empty message only hides the progress; nothing is logged or shown, and no state
        // changes.
        if (!error.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, error);
            activity.showMessage(error);
        }
    }
}
