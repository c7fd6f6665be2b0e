/*
 * Forwards each click to the owning list view's clickListener, doing nothing when that listener is
 * not set.
 */
package com.qualenex.android.app.utils.widget;

import android.view.View;

class ConversationListClickListener

		implements

		View.OnClickListener {

	final ConversationListView view;

	ConversationListClickListener(final ConversationListView view) {
		this.view = view;
	}

	@Override
	public void onClick(final View v) {

		if (view.clickListener != null) {
			view.clickListener.onViewClick(v);
		}
	}

}
