package com.qualenex.android.app.utils.widget;

/**
 * {@link Runnable} that resets the {@link ProgressDonutsView} once its
 * count-down has finished.
 */
class DonutsResetRunnable
		implements
		Runnable {

	final DonutsCountDownTimer timer;

	DonutsResetRunnable(final DonutsCountDownTimer timer) {
		this.timer = timer;
	}

	/**
	 * Stops the {@link ProgressDonutsView}'s animation and sets its progress
	 * back to 0.
	 */
	@Override
	public void run() {

		// Clears the flag only after the reset delay, so isAnimating stays true for those 700 ms.
		timer.view.animating = false;
		timer.view.setProgress(0);
		timer.view.postInvalidate();
	}
}
