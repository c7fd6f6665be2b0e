/*
 * A list row showing one recorded word. It inflates view_item_record, keeps the word text view and
 * attaches a RecordItemLayoutClickListener, built with this view, to the inner relative layout.
 * recordItemClickListener is package-private and is set only through setOnRecordItemClickListener.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;

/**
 * A list view item that represents a word record.
 */
public class RecordItemView
		extends LinearLayout {

	RecordItemClickListener recordItemClickListener;

	private RelativeLayout layout;

	private TextView wordText;

	public RecordItemView(final Context context) {
		// Passes null attributes, for rows created in code instead of from XML.
		this(context, null);
	}

	public RecordItemView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.view_item_record, this, true);

		wordText = (TextView) findViewById(R.id.view_record_tv_word);

		layout = (RelativeLayout) findViewById(R.id.view_record_relative_layout);

		// Only the inner layout takes clicks; its listener gets this view to reach
		// recordItemClickListener.
		layout.setOnClickListener(new RecordItemLayoutClickListener(this));
	}

	public void setOnRecordItemClickListener(final RecordItemClickListener recordItemClickListener) {
		this.recordItemClickListener = recordItemClickListener;
	}

	public void setWordText(final String text) {
		wordText.setText(text);
	}
}
