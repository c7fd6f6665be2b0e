package com.qualenex.android.app.utils.widget;

/**
 * Interface used to handle the {@link ProgressHorizontalView}.
 */
public interface ProgressHorizontalListener {

	/**
	 * Executed when the progress has finished.
	 */
	public void onFinish();

	/**
	 * Executed when there is progress.
	 * 
	 * @param progress
	 *            the new progress
	 */
	public void onProgress(int progress);

}
