/*
 * Handles the response to a search sent by SearchFragment. Any response first dismisses the
 * tutorial hint for good. A non-empty result builds the list and filter adapters, sets the title
 * from the query and switches to the result tab. An empty result offers to add the word after a
 * plain word search, or reports that no translation was found for a pair. Errors hide progress and
 * show any non-empty message.
 */
package com.qualenex.android.app.aplication.main;

import android.util.Log;
import android.view.View;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.R;
import com.qualenex.android.app.core.ForvableContent;
import com.qualenex.android.app.utils.adapter.FilterAdapter;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

class SearchResultCallback implements ResponseListener {
    final SearchFragment fragment;

    SearchResultCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        // The dismissal is saved only when the hint is still visible.
        if (fragment.tutorialSandwich.getVisibility() == View.VISIBLE) {
            fragment.tutorialSandwich.setVisibility(View.GONE);
            QualenexPrefs.getInstance(fragment.activity).setSandwichSearch(true);
        }
        fragment.activity.hideProgress();
        fragment.forvableContent = (ForvableContent) response;
        if (fragment.forvableContent.getDatas().size() > 0) {
            fragment.contentAdapter = new WordResultsAdapter(fragment,
                    fragment.forvableContent.getDatas());
            fragment.filterAdapter = new FilterAdapter(fragment.activity,
                    fragment.forvableContent.getDatas());
            // Update top title
            fragment.topWord.setText(fragment.query);
            fragment.topPronLangText.setText(fragment.forvableContent.getMessage(fragment.getActivity()));
            fragment.resultSpinner.setAdapter(fragment.filterAdapter);
            fragment.resultSpinner.setSpinnerHint(R.string.label_all);
            fragment.resultListView.setAdapter(fragment.contentAdapter);
            // Only the first entry is checked, and get(0) is reached only when the list is
            // non-empty. Without a translation (a word search) the language filter is shown;
            // otherwise it becomes INVISIBLE, which still keeps its space in the layout.
            boolean noTranslation = fragment.forvableContent.getDatas().get(0).getHead().getTranslation().isEmpty();
            fragment.resultSpinner.setVisibility(noTranslation ? View.VISIBLE : View.INVISIBLE);
            fragment.tab = MainTab.RESULT;
            fragment.setupViews();

        } else { // No result returned
            // An empty languageCode means the search was a plain word search, so adding the word
            // is offered.
            if (fragment.languageCode.isEmpty()) {
                fragment.activity.showTwoChoiceDialog(
                        R.string.dialog_cannot_find_word,
                        R.string.button_yes, R.string.button_no,
                        new AddWordDialogListener(this));
            } else {
                fragment.activity.showMessage(R.string.dialog_cannot_translate_word);
            }
        }
    }

    @Override
    public void onError(String error) {
        if (fragment.tutorialSandwich.getVisibility() == View.VISIBLE) {
            fragment.tutorialSandwich.setVisibility(View.GONE);
            QualenexPrefs.getInstance(fragment.activity).setSandwichSearch(true);
        }
        fragment.activity.hideProgress();
        if (!error.isEmpty()) {
            Log.e(AppConstants.LOG_TAG, error);
            fragment.activity.showMessage(error);
        }
    }
}
