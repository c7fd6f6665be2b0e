/*
 * Completes the profile request chained by PronunciationLoadCallback. Both outcomes hide the
 * progress indicator. On success it stores the user info on the activity and, when that user
 * accepts chat, shows the chat row with the pronunciation's username.
 */
package com.qualenex.android.app.aplication.main;

import android.view.View;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.UserInfo;
import com.qualenex.android.app.utils.api.ResponseListener;

class UserInfoCallback implements ResponseListener {
    final PronunciationLoadCallback owner;

    UserInfoCallback(PronunciationLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        owner.activity.hideProgress();
        owner.activity.userInfo = (UserInfo) response;
        // Without chat, the row's visibility is left as it was.
        if (owner.activity.userInfo.isChat()) {
            owner.activity.chatToLayout
                    .setVisibility(View.VISIBLE);
            owner.activity.chatToText.setText(String
                    .format(owner.activity.getResources()
                                    .getString(R.string.label_chat_with),
                            owner.activity.pronunciation
                                    .getUsername()));
        }
    }

    @Override
    public void onError(String error) {
        owner.activity.hideProgress();
    }
}
