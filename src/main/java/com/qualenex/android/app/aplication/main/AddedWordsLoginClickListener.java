package com.qualenex.android.app.aplication.main;

import android.content.Intent;
import android.view.View;

import com.qualenex.android.app.aplication.user.LoginActivity;

/**
 * Log in button of the added-words no-login panel.
 */
class AddedWordsLoginClickListener implements View.OnClickListener {
    final AddedWordsFragment fragment;

    AddedWordsLoginClickListener(AddedWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Started from the activity, so the fragment's own onActivityResult never receives this
        // result.
        Intent loginIntent = new Intent(fragment.activity, LoginActivity.class);
        // Request code 21 goes to the activity, as in FavoritesBaseFragment.
        fragment.activity.startActivityForResult(loginIntent, 21);
    }
}
