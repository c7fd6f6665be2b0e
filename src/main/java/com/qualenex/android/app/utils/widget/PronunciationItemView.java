/*
 * A list row for one pronunciation. It inflates view_item_pronunciation and keeps the play button,
 * the clickable word area, two text views and a horizontal progress view. In the constructor, the
 * play button and the word area each get a click listener built with this view. The
 * playClickListener and menuClickListener fields are package-private and are filled only through
 * the two setters. setPronunciation fills the texts, and startProgress starts the embedded
 * progress countdown.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Pronunciation;

/**
 * A button that pronounce a single word.
 */
public class PronunciationItemView
		extends LinearLayout {

	private TextView informationText;

	private Context context;

	private ImageButton playButton;

	PronunciationPlayClickListener playClickListener;

	PronunciationMenuClickListener menuClickListener;

	private RelativeLayout wordLayout;

	private ProgressHorizontalView progressView;

	private TextView pronunciationText;

	public PronunciationItemView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_item_pronunciation, this, true);
		this.context = context;

		playButton = (ImageButton) findViewById(R.id.view_pronunciation_ib_play);
		wordLayout = (RelativeLayout) findViewById(R.id.view_result_linear_word);

		pronunciationText = (TextView) findViewById(R.id.view_pronunciation_tv_pronunciation);

		informationText = (TextView) findViewById(R.id.view_pronunciation_tv_pronunciation_information);

		progressView = (ProgressHorizontalView) findViewById(R.id.view_pronunciation_progress);

		// Both helper listeners receive this view, which gives them access to its package-private
		// listener fields.
		playButton.setOnClickListener(new PronunciationPlayButtonClickListener(this));

		wordLayout.setOnClickListener(new PronunciationWordClickListener(this));
	}

	public void startProgress() {
		progressView.start();
	}

	@Override
	public void setClickable(final boolean clickable) {
		// The inner controls are updated before this view so the whole row changes together.
		playButton.setClickable(clickable);
		wordLayout.setClickable(clickable);
		super.setClickable(clickable);
	}

	@Override
	public void setEnabled(final boolean enabled) {
		// Disabling the row also disables the play button and the word area, not just the outer
		// layout.
		playButton.setEnabled(enabled);
		wordLayout.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	/**
	 * Changes the image on playButton, the same button that setPlayImageResource changes.
	 */
	public void setMenuImageResource(final int resId) {
		playButton.setImageResource(resId);
	}

	public void setMenuVisible(final int visibility) {
		// Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the word
		// area only.
		wordLayout.setVisibility(visibility);
	}

	public void setOnMenuClickListener(final PronunciationMenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	public void setOnPlayClickListener(final PronunciationPlayClickListener onClickListener) {
		this.playClickListener = onClickListener;
	}

	public void setPlayImageResource(final int resId) {
		playButton.setImageResource(resId);
	}

	public void setPlayImageVisible(final int visibility) {
		playButton.setVisibility(visibility);
	}

	public void setPronunciation(final Pronunciation pronunciation) {
		pronunciationText.setText(pronunciation.getOriginal());
		// The information text is built from the pronunciation with this view's context, which is
		// kept for this call.
		informationText.setText(pronunciation.getInformation(this.context));
	}
}
