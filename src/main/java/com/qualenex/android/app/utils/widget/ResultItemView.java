/*
 * A search-result row for one word. It inflates view_item_result and wires three click listeners,
 * for the play button, the word area and the full row, each built with this view. The
 * package-private listener fields are filled only through the three setters. setImageResource
 * decides which of the clickable areas stays active. The result depends on whether the word has a
 * pronunciation.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Word;

/**
 * Represents a search result item.
 */
public class ResultItemView
		extends LinearLayout {

	PlayRecordListener playRecordListener;

	ResultLinearWordListener linearWordListener;

	ResultLinearFullListener linearFullListener;

	private ImageButton playButton;

	private TextView wordText;

	private TextView numPronunciationsText;

	private LinearLayout wordLayout;

	private LinearLayout fullLayout;

	private ProgressHorizontalView progressView;

	public ResultItemView(final Context context) {
		this(context, null);
	}

	public ResultItemView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_item_result, this, true);

		wordLayout = (LinearLayout) findViewById(R.id.view_result_linear_word);
		fullLayout = (LinearLayout) findViewById(R.id.view_result_linear_full);
		playButton = (ImageButton) findViewById(R.id.view_result_ib_play);
		wordText = (TextView) findViewById(R.id.view_result_tv_word);
		numPronunciationsText = (TextView) findViewById(R.id.view_result_tv_num_pronunciations);
		progressView = (ProgressHorizontalView) findViewById(R.id.view_result_progress);

		// Each helper listener receives this view, which gives it access to the matching
		// package-private listener field.
		playButton.setOnClickListener(new ResultPlayButtonClickListener(this));

		wordLayout.setOnClickListener(new ResultLinearWordClickListener(this));

		fullLayout.setOnClickListener(new ResultLinearFullClickListener(this));
	}

	/**
	 * Starts the progress-count-down.
	 */
	public void startProgress() {
		progressView.start();
	}

	public void setImageResource(final Word word) {
		// Without a pronunciation, the row shows the record icon. The word area and the play
		// button are made non-clickable, disabled and transparent, which leaves the full-row area
		// as the active target.
		if (word.getPronunciation() == null) {
			playButton.setImageResource(R.drawable.ic_rec);
			wordLayout.setClickable(false);
			playButton.setClickable(false);
			wordLayout.setEnabled(false);
			playButton.setEnabled(false);
			wordLayout.setBackgroundResource(android.R.color.transparent);
			playButton.setBackgroundResource(android.R.color.transparent);
		} else {
			// With a pronunciation, the row shows the play icon, and the full-row area is turned
			// off instead.
			playButton.setImageResource(R.drawable.ic_play);
			fullLayout.setClickable(false);
			fullLayout.setEnabled(false);
			// The changes are one-way: neither branch turns back on what the other branch turned
			// off.
			fullLayout.setBackgroundResource(android.R.color.transparent);
		}
	}

	public void setNumPronunciations(final Word word) {
		String numPronunciations = word.getNumPronunciations();
		// When the count is null, the text view is left unchanged.
		if (numPronunciations != null) {
			final String pronunciationsString;
			// Only the exact string "1" takes the singular label. Any other value, such as "3",
			// takes the plural and becomes "3 " followed by that label.
			if (numPronunciations.equals("1")) {
				pronunciationsString = getContext().getResources().getString(R.string.label_pronunciation);
			} else {
				pronunciationsString = getContext().getResources().getString(R.string.label_pronunciations);
			}
			numPronunciations += " " + pronunciationsString;
			numPronunciationsText.setText(numPronunciations);
		}
	}

	public void setOnLinearFullClickListener(final ResultLinearFullListener listener) {
		this.linearFullListener = listener;
	}

	public void setOnLinearWordClickListener(final ResultLinearWordListener listener) {
		this.linearWordListener = listener;
	}

	public void setOnPlayRecordClickListener(final PlayRecordListener playRecordListener) {
		this.playRecordListener = playRecordListener;
	}

	public void setWord(final Word word) {
		wordText.setText(word.getOriginal());
	}

}
