package com.qualenex.android.app.utils.widget;

import android.view.View;

/**
 * Forwards a click on the row layout to the {@link RecordItemView}'s listener.
 */
class RecordItemLayoutClickListener

		implements

		View.OnClickListener {

	final RecordItemView view;

	RecordItemLayoutClickListener(final RecordItemView view) {
		this.view = view;
	}

	/**
	 * Does nothing while no listener is set on the item view.
	 */
	@Override
	public void onClick(final View v) {

		// The listener is read from the item view on each click, so one set or replaced later is
		// used without a new forwarder.
		if (view.recordItemClickListener != null) {
			view.recordItemClickListener.onClick();
		}
	}

}
