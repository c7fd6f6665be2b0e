package com.qualenex.android.app.utils.widget;

import android.view.View;

/**
 * Forwards a click on the word area to the {@link PronunciationItemView}'s menu listener.
 */
class PronunciationWordClickListener

		implements

		View.OnClickListener {

	final PronunciationItemView view;

	PronunciationWordClickListener(final PronunciationItemView view) {
		this.view = view;
	}

	/**
	 * Does nothing while no listener is set on the item view.
	 */
	@Override
	public void onClick(final View v) {

		// The listener is read from the item view on each click, so one set or replaced later is
		// used without a new forwarder.
		if (view.menuClickListener != null) {
			view.menuClickListener.onMenuClick();
		}
	}

}
