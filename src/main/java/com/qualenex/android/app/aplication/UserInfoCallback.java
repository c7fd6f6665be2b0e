/*
 * Handles the reply to a user-info request made for one user name. On success with profile values,
 * it opens the user-info screen carrying the whole UserInfo. Without values, it shows a not-public
 * message. Errors show the server message. Both paths hide the progress indicator first.
 */
package com.qualenex.android.app.aplication;

import android.content.Intent;
import android.os.Bundle;

import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.user.UserInfoActivity;
import com.qualenex.android.app.core.UserInfo;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.api.ResponseListener;

class UserInfoCallback implements ResponseListener {
    final QualenexActionActivity activity;
    final String userName;

    UserInfoCallback(QualenexActionActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void onSuccess(Object object) {
        // Progress is hidden before any branch, so it ends on every success path.
        activity.hideProgress();

        // The response object must be a UserInfo. Any other type throws a ClassCastException here.
        UserInfo userinfo = (UserInfo) object;

        if (userinfo.getUserInfoValues() != null) {
            // Stores the user name this callback was created with into the profile values before
            // they are logged and sent.
            userinfo.getUserInfoValues().setUsername(userName);
            DebugLog.logMessage("USERINFO: " + userinfo.toString());

            Intent userInfoIntent = new Intent(activity, UserInfoActivity.class);

            Bundle bundle = new Bundle();
            // The "userinfo" key must match the key UserInfoActivity reads from its extras.
            bundle.putSerializable("userinfo",
                    userinfo);

            userInfoIntent.putExtras(bundle);
            activity.startActivity(userInfoIntent);
        } else {
            activity.showMessage(R.string.dialog_not_public_profile);
        }
    }//onSuccess

    @Override
    public void onError(String errorMessage) {
        // The errorMessage must be non-null, because isEmpty is called on it.
        activity.hideProgress();
        // An empty message only hides the progress; a server error is shown.
        if (!errorMessage.isEmpty()) {
            activity.showMessage(errorMessage);
        }
    }
}
