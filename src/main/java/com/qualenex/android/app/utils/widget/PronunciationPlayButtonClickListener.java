package com.qualenex.android.app.utils.widget;

import android.view.View;

/**
 * Forwards a click on the play button to the {@link PronunciationItemView}'s play listener.
 */
class PronunciationPlayButtonClickListener

		implements

		View.OnClickListener {

	final PronunciationItemView view;

	PronunciationPlayButtonClickListener(final PronunciationItemView view) {
		this.view = view;
	}

	/**
	 * Does nothing while no listener is set on the item view.
	 */
	@Override
	public void onClick(final View v) {

		// The listener is read from the item view on each click, so one set or replaced later is
		// used without a new forwarder.
		if (view.playClickListener != null) {
			view.playClickListener.onPlayClick();
		}
	}

}
