package com.qualenex.android.app.utils.widget;

/**
 * Listener for the click on the play button of a {@link PronunciationItemView}.
 */
public interface PronunciationPlayClickListener {

	/**
	 * Called when the play button of a pronunciation row is clicked.
	 */
	public void onPlayClick();

}
