package com.qualenex.android.app.aplication.main;

import android.content.Intent;
import android.view.View;

import com.qualenex.android.app.aplication.user.SignUpEditActivity;

/**
 * Sign-up button of the added-words no-login panel.
 */
class AddedWordsSignUpClickListener implements View.OnClickListener {
    final AddedWordsFragment fragment;

    AddedWordsSignUpClickListener(AddedWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Started from the activity, so the fragment's own onActivityResult never receives this
        // result.
        Intent i = new Intent(fragment.activity, SignUpEditActivity.class);
        // Request code 22 goes to the activity, as in FavoritesBaseFragment.
        fragment.activity.startActivityForResult(i, 22);
    }
}
