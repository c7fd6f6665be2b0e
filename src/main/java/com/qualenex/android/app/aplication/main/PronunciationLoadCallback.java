/*
 * Fills WordDetailActivity with a loaded pronunciation: its texts, vote count, listen count, date,
 * favourite and vote state, and the action grid. When the pronunciation belongs to someone other
 * than the signed-in user, it chains a request for that user's profile through UserInfoCallback,
 * which then hides the progress indicator. Otherwise progress is hidden here. Errors hide progress
 * and show any non-empty message.
 */
package com.qualenex.android.app.aplication.main;

import android.util.Log;
import android.view.View;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.api.ResponseListener;

class PronunciationLoadCallback implements ResponseListener {
    final WordDetailActivity activity;

    PronunciationLoadCallback(WordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        activity.pronunciation = (Pronunciation) response;
        activity.pronunciationText
                .setText(activity.pronunciation.getOriginal());
        activity.pronunciationInfoText.setText(activity.pronunciation
                .getInformation(activity));
        // The rate string must be an integer; Integer.parseInt throws NumberFormatException
        // otherwise, and the views after this point are not filled.
        activity.rate = Integer.parseInt(activity.pronunciation
                .getRate());
        activity.votesText.setText(String
                .valueOf(activity.rate));
        // The label_listen string serves as a format pattern, with the hit count as its argument.
        activity.listenText.setText(String.format(
                activity.getResources().getString(
                        R.string.label_listen),
                activity.pronunciation.getHits()));
        activity.lastEditText.setText(activity.pronunciation
                .getDate());
        activity.playButton.setVisibility(View.VISIBLE);
        activity.favorite = activity.pronunciation.isFavorite();
        activity.voteCode = activity.pronunciation.getVoteCode();
        // The grid adapter is built only after favorite and voteCode hold the new values.
        activity.wordAdapter = new WordDetailActionAdapter(activity,
                activity);
        activity.pronunciationGrid.setAdapter(activity.wordAdapter);
        // Progress stays visible while the profile request runs; UserInfoCallback hides it on
        // success or on error.
        if (!activity.pronunciation.getUsername().equals(
                activity.getUserSession().getUser().getUsername())) {
            QualenexApi.getInstance().fetchUserInfo(
                    activity,
                    ApiUrls.getUserProfileInfoUrl(activity,
                            activity.pronunciation.getUsername()),
                    new UserInfoCallback(this));
        } else {
            activity.hideProgress();
        }
    }

    @Override
    public void onError(String error) {
        activity.hideProgress();
        if (!error.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, error);
            activity.showMessage(error);
        }
    }
}
