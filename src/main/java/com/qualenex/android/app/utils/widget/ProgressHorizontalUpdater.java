/*
 * Drives the horizontal countdown by reposting itself on the view's handler every 50 ms while the
 * view's running flag is set. Each step redraws the view, adds 50 to currentProgress and reports
 * the new value to the listener. Once currentProgress exceeds maxProgress, the step reports
 * onFinish instead, resets progress to 0 and stops the view.
 */
package com.qualenex.android.app.utils.widget;

/**
 * {@link Runnable} to update the animation of the horizontal
 * progress-count-down.
 */
class ProgressHorizontalUpdater
		implements
		Runnable {

	final ProgressHorizontalView view;

	ProgressHorizontalUpdater(final ProgressHorizontalView view) {
		this.view = view;
	}

	/**
	 * Updates the {@link ProgressHorizontalView}'s progress-count-down
	 * animation.
	 */
	@Override
	public void run() {

		if (view.running) {
			// The test is strictly greater than. Starting from 0 with maxProgress 1000, the run
			// that sees 1000 still advances to 1050 and reports it, and the next run finishes.
			if (view.currentProgress > view.maxProgress) {
				if (view.progressListener != null) {
					view.progressListener.onFinish();
				}
				view.currentProgress = 0;
				view.setCurrentProgress(view.currentProgress);
				view.stop();
			} else {
				view.postInvalidate();

				view.currentProgress += 50;

				if (view.progressListener != null) {
					view.progressListener.onProgress(view.currentProgress);
				}

				// Reposting the view's own updateRunnable keeps the loop going; nothing is posted
				// once running is false or after finishing.
				view.handler.postDelayed(view.updateRunnable, 50);
			}
		}
	}

}
