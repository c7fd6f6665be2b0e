package com.qualenex.android.app.utils.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ResultSpinnerItemClickListener

		implements

		AdapterView.OnItemClickListener {

	final ResultSpinnerClickListener caller;

	final Dialog builder;

	/**
	 * Builds an instance.
	 * 
	 * @param caller
	 *            the calling instance needed to access caller members
	 * @param builder
	 *            the dilog needed to dismiss
	 */
	ResultSpinnerItemClickListener(final ResultSpinnerClickListener caller, final Dialog builder) {
		this.caller = caller;
		this.builder = builder;
	}

	@Override
	public void onItemClick(
			final AdapterView< ? > adapterView,
			final View view,
			final int position,
			final long id) {

		// Assumes the adapter items are Strings, otherwise this cast throws.
		final String string = (String) adapterView.getItemAtPosition(position);
		if (caller.spinnerView.languageSelectedListener != null) {
			caller.spinnerView.languageSelectedListener.onLanguageSelected(string);
		}
		// The hint is updated whether or not a listener is set.
		caller.spinnerView.hintText.setText(string);

		builder.dismiss();
	}

}
