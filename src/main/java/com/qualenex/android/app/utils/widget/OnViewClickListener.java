/*
 * Callback that receives the View that was clicked.
 */
package com.qualenex.android.app.utils.widget;

import android.view.View;

public interface OnViewClickListener {

	public void onViewClick(View view);

}
