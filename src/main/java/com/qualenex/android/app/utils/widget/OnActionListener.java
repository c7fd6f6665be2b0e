/*
 * Single callback for an action with no arguments and no result.
 */
package com.qualenex.android.app.utils.widget;

public interface OnActionListener {

	public void onAction();

}
