/*
 * On a click, hides the soft keyboard and opens a title-less dialog whose list shows the result
 * spinner view's adapter, as it is at click time. The dialog and this listener go to
 * ResultSpinnerItemClickListener, which applies the chosen string and dismisses the dialog. Window
 * attributes are changed after the dialog is shown: a width of 400 pixels, no dimming behind it,
 * and alignment to the right.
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

class ResultSpinnerClickListener

		implements

		View.OnClickListener {

	final ResultSpinnerView spinnerView;

	final Context context;

	ResultSpinnerClickListener(final ResultSpinnerView view, final Context context) {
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
		// The item listener gets the dialog so it can dismiss it after a pick.
		listView.setOnItemClickListener(new ResultSpinnerItemClickListener(this, builder));

		// The list fills the dialog in both directions, so its width follows the window width set
		// below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		builder.addContentView(listView,params);

		builder.show();
		Window window = builder.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// A fixed window width in pixels, applied to the dialog window that is already showing.
		wlp.width=400;
		// Clears only the dim flag and keeps the other window flags.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wlp.gravity = Gravity.RIGHT;
		window.setAttributes(wlp);
	}
}
