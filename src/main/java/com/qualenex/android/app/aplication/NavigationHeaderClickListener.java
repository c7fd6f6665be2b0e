/*
 * Reacts to the three header actions: the first logs out a signed-in user, the second opens login
 * and the third opens sign-up, each closing the drawer first.
 */
package com.qualenex.android.app.aplication;

import android.content.Intent;
import android.view.View;

import com.qualenex.android.app.aplication.user.LoginActivity;
import com.qualenex.android.app.aplication.user.SignUpEditActivity;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.widget.NavigationHeaderListener;

/**
 * Handles the logout, login and sign-up buttons of the navigation header.
 */
class NavigationHeaderClickListener implements NavigationHeaderListener {

    final QualenexActionActivity activity;

    NavigationHeaderClickListener(QualenexActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstClick(View view) {
        activity.drawerLayout.closeDrawers();
        // Logout runs only when a session and its user both exist; otherwise the click just closes
        // the drawer.
        if (activity.getUserSession() != null && activity.getUserSession().getUser() != null) {
            // When offline, checkInternetConnection shows its own dialog, so no request or
            // progress starts.
            if (activity.checkInternetConnection()) {
                activity.showProgress();
                // The logout callback clears local data and restarts the main screen.
                QualenexApi.getInstance().logout(activity, new LogoutCallback(this));
            }
        }
    }

    @Override
    public void onSecondClick(View view) {
        activity.drawerLayout.closeDrawers();
        Intent intent = new Intent(activity, LoginActivity.class);
        // Started for a result with request code 21, so the outcome comes back to the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 21);
    }

    @Override
    public void onThirdClick(View view) {
        activity.drawerLayout.closeDrawers();
        Intent intent = new Intent(activity, SignUpEditActivity.class);
        // Request code 22 separates the sign-up result from the login one.
        activity.startActivityForResult(intent, 22);
    }
}
