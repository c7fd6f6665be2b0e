/*
 * Inflates view_option_detail into this layout and keeps its text and image children. The setters
 * take resource ids and pass them on. The context is kept so that a color resource id can be
 * turned into a color value through AppUtils.getColor before it reaches the text view.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.AppUtils;

/**
 * A row showing an option's text and image.
 */
public class OptionDetailView
		extends LinearLayout {

	private ImageView imageView;

	private TextView textView;

	private Context context;

	public OptionDetailView(final Context context) {
		super(context);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, this view becomes the parent, so the findViewById calls
		// below find the inflated children.
		inflater.inflate(R.layout.view_option_detail, this, true);
		this.context = context;

		textView = (TextView) findViewById(R.id.view_option_detail_textview);
		imageView = (ImageView) findViewById(R.id.view_option_detail_imageview);
	}

	public void setImageResource(final int resId) {
		imageView.setImageResource(resId);
	}

	/**
	 * The id is a color resource, not a color value; AppUtils.getColor turns it into the value.
	 */
	public void setTextColorResource(int resId) {
		textView.setTextColor(AppUtils.getColor(context, resId));
	}

	public void setTextResource(final int resId) {
		textView.setText(resId);
	}
}
