/*
 * Handles the two answers of the dialog shown when a word search finds nothing. A positive answer
 * opens AddWordActivity with the searched text, but only after the activity's login check passes;
 * a negative answer does nothing.
 */
package com.qualenex.android.app.aplication.main;

import android.content.Intent;

import com.qualenex.android.app.aplication.TwoChoiceCallback;
import com.qualenex.android.app.aplication.add.AddWordActivity;

class AddWordDialogListener implements TwoChoiceCallback {
    final SearchResultCallback searchResultCallback;

    AddWordDialogListener(SearchResultCallback searchResultCallback) {
        this.searchResultCallback = searchResultCallback;
    }

    @Override
    public void onPositive() {
        // Nothing opens unless requireLogin returns true.
        if (searchResultCallback.fragment.activity.requireLogin()) {
            Intent intent = new Intent(searchResultCallback.fragment
                    .getActivity(), AddWordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The add screen receives the fragment's query under the extra_string key.
            intent.putExtra("extra_string",
                    searchResultCallback.fragment.query);
            searchResultCallback.fragment.startActivity(intent);
        }
    }

    @Override
    public void onNegative() {
    }
}
