/*
 * Handles a pick in the language dialog. The item at the clicked position is cast to Language and
 * passed to the spinner view's languageListener, if one is set. It is then shown as the spinner's
 * hint text, and the dialog is dismissed.
 */
package com.qualenex.android.app.utils.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.qualenex.android.app.core.Language;

class LanguageSpinnerItemClickListener

		implements

		AdapterView.OnItemClickListener {

	final LanguageSpinnerClickListener caller;

	final Dialog builder;

	/**
	 * Builds an instance.
	 * 
	 * @param caller
	 *            the calling instance needed to access caller members
	 * @param builder
	 *            the dilog needed to dismiss
	 */
	LanguageSpinnerItemClickListener(final LanguageSpinnerClickListener caller, final Dialog builder) {
		this.caller = caller;
		this.builder = builder;
	}

	@Override
	public void onItemClick(
			final AdapterView< ? > adapterView,
			final View view,
			final int position,
			final long id) {

		// The adapter's items must be Language objects, or this cast throws ClassCastException.
		final Language language = (Language) adapterView.getItemAtPosition(position);
		if (caller.spinnerView.languageListener != null) {
			caller.spinnerView.languageListener.onLanguageSelected(language);
		}
		// The hint updates even when no listener is set.
		caller.spinnerView.hintText.setText(language.getLanguage());

		builder.dismiss();
	}

}
