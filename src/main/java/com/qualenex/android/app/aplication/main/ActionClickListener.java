/*
 * Turns a tap on the detail screen's action grid into a server request. The modify position opens
 * the add-word screen at once. Every other position first needs a connection, then shows the
 * progress and passes QualenexApi the URL or fields for that action together with an
 * ActionResultCallback. The callback carries the position and the value asked for; it later hides
 * the progress and updates the activity's state and the grid.
 */
package com.qualenex.android.app.aplication.main;

import android.view.View;
import android.widget.AdapterView;

import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.api.QualenexApi;

/**
 * Runs the action of a tapped grid item on the shown pronunciation.
 */
class ActionClickListener implements AdapterView.OnItemClickListener {
    /**
     * The problem code sent with a problem report.
     */
    static final String PROBLEM_CODE = "1";

    /**
     * Favourite flag, pronunciation and progress are read from the activity at tap time, so each
     * request uses the state shown at that moment.
     */
    final WordDetailActivity activity;

    ActionClickListener(WordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Modifying the word opens the add-word screen and needs no request.
        if (position == WordDetailActionAdapter.MODIFY_WORD) {
            // Checked before the connection test, so modifying the word works offline and shows no
            // progress.
            activity.startAddWord();
        } else if (activity.checkInternetConnection()) {
            // ActionResultCallback hides the progress on success or error.
            activity.showProgress();
            Pronunciation pronunciation = activity.pronunciation;
            QualenexApi qualenexApi = QualenexApi.getInstance();
            switch (position) {
                case WordDetailActionAdapter.FAVORITE:
                    // The request switches the favourite to the opposite of its shown state.
                    qualenexApi.toggleFavorite(activity,
                            ApiUrls.getFavoriteUrl(activity, pronunciation.getId(), !activity.favorite),
                            new ActionResultCallback(activity, position, !activity.favorite));
                    break;
                case WordDetailActionAdapter.VOTE_GOOD:
                    // true selects "good" in the vote URL, and the callback turns it into vote
                    // code 1; the report below uses false, giving "report" and -1.
                    qualenexApi.votePronunciation(activity,
                            ApiUrls.getVoteUrl(activity, pronunciation.getId(), true),
                            new ActionResultCallback(activity, position, true));
                    break;
                case WordDetailActionAdapter.VOTE_REPORT:
                    qualenexApi.votePronunciation(activity,
                            ApiUrls.getVoteUrl(activity, pronunciation.getId(), false),
                            new ActionResultCallback(activity, position, false));
                    break;
                case WordDetailActionAdapter.REPORT_PROBLEM:
                    // The callback's REPORT_PROBLEM branch does not read its value, so the true
                    // passed here has no effect.
                    qualenexApi.reportProblem(activity, pronunciation.getWord(),
                            pronunciation.getLanguage().getCode(), PROBLEM_CODE, pronunciation.getId(),
                            new ActionResultCallback(activity, position, true));
                    break;
                case WordDetailActionAdapter.NEW_PRONUNCIATION:
                    qualenexApi.requestNewPronunciation(activity,
                            ApiUrls.getNewPronunciationUrl(activity, pronunciation.getId()),
                            new ActionResultCallback(activity, position, true));
                    break;
                default:
                    // No request and no callback run for an unknown position, so the progress
                    // shown above must be hidden here or it would stay on screen.
                    activity.hideProgress();
                    break;
            }
        }
    }
}
