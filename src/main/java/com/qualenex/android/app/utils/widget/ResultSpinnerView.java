/*
 * A spinner-like row for picking a result language by name. It inflates view_result_spinner, shows
 * the app name as its first hint and opens a ResultSpinnerClickListener dialog on click. adapter,
 * hintText and languageSelectedListener are package-private. The click and item listeners read
 * them: the dialog lists the adapter, and a pick updates hintText and notifies the listener.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.adapter.FilterAdapter;

/**
 * A Spinner for languages
 */
public class ResultSpinnerView
		extends LinearLayout {

	OnLanguageNameSelectedListener languageSelectedListener;

	TextView hintText;

	FilterAdapter adapter;

	public ResultSpinnerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_result_spinner, this, true);

		hintText = (TextView) findViewById(R.id.view_result_spinner_textview);

		hintText.setText(R.string.app_name);

		// The row itself is the click target, and clicking anywhere on it opens the dialog.
		this.setClickable(true);

		this.setOnClickListener(new ResultSpinnerClickListener(this, context));

	}

	public FilterAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(final FilterAdapter adapter) {
		// The adapter is only stored here; the dialog reads it at each click, so a later change
		// shows on the next click.
		this.adapter = adapter;
	}

	public void setOnLanguageSelectedListener(final OnLanguageNameSelectedListener listener) {
		this.languageSelectedListener = listener;
	}

	public void setSpinnerHint(final int resId) {
		hintText.setText(resId);
	}

	/**
	 * Also set automatically when an item is picked in the dialog.
	 */
	public void setSpinnerHint(final String text) {
		hintText.setText(text);
	}

}
