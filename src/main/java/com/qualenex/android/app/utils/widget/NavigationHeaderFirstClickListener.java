package com.qualenex.android.app.utils.widget;

import android.view.View;

class NavigationHeaderFirstClickListener

		implements

		View.OnClickListener {

	/**
	 * {@link NavigationHeaderView} field.
	 */
	final NavigationHeaderView view;

	/**
	 * Builds an instance.
	 * 
	 * @param view
	 *            the NavigationHeaderView instance
	 */
	NavigationHeaderFirstClickListener(final NavigationHeaderView view) {
		this.view = view;
	}

	/**
	 * Does nothing while no listener is set on the header.
	 */
	@Override
	public void onClick(final View v) {

		if (view.actionListener != null) {
			view.actionListener.onFirstClick(v);
		}

	}

}
