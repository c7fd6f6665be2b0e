/*
 * Single-method callback carrying a yes/no result, such as the premium status.
 */
package com.qualenex.android.app.utils;

public interface ResultListener {
	public void onResult(boolean ok);
}
