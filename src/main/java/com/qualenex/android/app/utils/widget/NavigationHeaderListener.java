package com.qualenex.android.app.utils.widget;

import android.view.View;

/**
 * Basic listener for navigationHeaderView clicks.
 */
public interface NavigationHeaderListener {

	/**
	 * Executed when first navigationHeaderView click.
	 * 
	 * @param view
	 *            the clicked button
	 */
	public abstract void onFirstClick(View view);

	/**
	 * Executed when second navigationHeaderView click.
	 * 
	 * @param view
	 *            the clicked button
	 */
	public abstract void onSecondClick(View view);

	/**
	 * Executed when third navigationHeaderView click.
	 * 
	 * @param view
	 *            the clicked button
	 */
	public abstract void onThirdClick(View view);

}
