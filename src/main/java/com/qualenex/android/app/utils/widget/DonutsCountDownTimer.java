package com.qualenex.android.app.utils.widget;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * Executed when there is a count-down.
 */
class DonutsCountDownTimer
		extends CountDownTimer {

	final ProgressDonutsView view;

	DonutsCountDownTimer(
			final ProgressDonutsView view,
			final long millisInFuture,
			final long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.view = view;
	}

	@Override
	public void onFinish() {

		// Progress equal to max is not wrapped, so the circle draws full.
		view.setProgress(view.getMax());

		// in every onFinish finishedStroke goes from 0 to 100% and reset to 0.
		// Holds the full circle for 700 ms before resetting. The Handler is bound to the thread
		// calling onFinish.
		new Handler().postDelayed(new DonutsResetRunnable(this), 700);

	}

	@Override
	public void onTick(final long millisUntilFinished) {

		// starts at 270 degrees (upwards) and goes clockwise
		final int progress = (int) ((3000 - millisUntilFinished) / 5);

		view.setProgress(progress);

		view.postInvalidate();

	}
}
