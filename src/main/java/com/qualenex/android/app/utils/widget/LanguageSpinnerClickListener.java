/*
 * On a click, hides the soft keyboard and opens a title-less dialog whose list shows whatever
 * adapter the language spinner view holds at that moment. The dialog sits at the right edge
 * without dimming the screen behind it. Both this listener and the dialog go to
 * LanguageSpinnerItemClickListener, which applies the chosen item and closes the dialog.
 */
package com.qualenex.android.app.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualenex.android.app.R;

class LanguageSpinnerClickListener

		implements

		View.OnClickListener {

	final LanguageSpinnerView spinnerView;

	final Context context;

	LanguageSpinnerClickListener(final LanguageSpinnerView view, final Context context) {
		spinnerView = view;
		this.context = context;
	}

	@Override
	public void onClick(final View v) {

		// hide soft keyboard
		final InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);

		final Dialog builder = new Dialog(context);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);

		final ListView listView = new ListView(context);
		listView.setAdapter(spinnerView.adapter);
		listView.setDivider(null);
		listView.setBackgroundResource(R.color.qualenex_white_broto);
		// The item listener gets the dialog so it can dismiss it once a language is picked.
		listView.setOnItemClickListener(new LanguageSpinnerItemClickListener(this, builder));

		Window window = builder.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.RIGHT;
		// Clears only the dim flag and keeps the other window flags, so the screen behind stays
		// undimmed.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		// The list is a fixed 450 pixels wide and fills the dialog's height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(450, LinearLayout.LayoutParams.MATCH_PARENT);
		builder.addContentView(listView, params);
		builder.show();
	}
}
