package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.AppUtils;

/**
 * An UI component in form of a horizontal progress bar that counts down while a pronunciation
 * plays.
 */
public class ProgressHorizontalView
		extends View {

	/**
	 * Whether the progress-count-down is running.
	 */
	boolean running = false;

	/**
	 * Current progress, in milliseconds
	 */
	int currentProgress = 0;

	/**
	 * Max progress, in milliseconds
	 */
	int maxProgress = 3000;

	/**
	 * Listener told of the progress, may be null
	 */
	ProgressHorizontalListener progressListener;

	/**
	 * Handler that schedules the updates
	 */
	final Handler handler = new Handler();

	/**
	 * Update run every 50 ms while running
	 */
	final Runnable updateRunnable = new ProgressHorizontalUpdater(this);

	/**
	 * Paint of the finished part
	 */
	private Paint finishedPaint;

	/**
	 * Paint of the unfinished part
	 */
	private Paint unfinishedPaint;

	/**
	 * Builds an instance from a Context
	 */
	public ProgressHorizontalView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		finishedPaint = new Paint();
		finishedPaint.setColor(AppUtils.getColor(context, R.color.qualenex_red_nerin));

		unfinishedPaint = new Paint();
		unfinishedPaint.setColor(AppUtils.getColor(context, R.color.qualenex_grey_nocito));
	}

	/**
	 * Starts the progress-count-down from 0; a running one starts again.
	 */
	public void start() {
		// Dropping a queued update first keeps a restart from running two update chains at once.
		handler.removeCallbacks(updateRunnable);
		currentProgress = 0;
		running = true;
		// The first update runs on the thread whose looper the handler was built on, which is the
		// one that built the view.
		handler.post(updateRunnable);
	}

	/**
	 * Stops the progress-count-down, keeping the current progress.
	 */
	public void stop() {
		// The flag is cleared as well as the queued update, so an update already running does not
		// schedule another. The progress value is kept.
		running = false;
		handler.removeCallbacks(updateRunnable);
	}

	/**
	 * The value is in milliseconds and is not clamped here; onDraw caps it at maxProgress when
	 * drawing.
	 */
	public void setCurrentProgress(final int currentProgress) {
		this.currentProgress = currentProgress;
		this.invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// The finished part grows from the left; progress above max draws a full bar.
		final float finishedWidth = getWidth() * Math.min(currentProgress, maxProgress) / (float) maxProgress;
		// For example, at 300 px wide with 1500 of 3000 ms, the finished part spans 0 to 150 px
		// and the unfinished part spans 150 to 300 px.
		canvas.drawRect(0, 0, finishedWidth, getHeight(), finishedPaint);
		canvas.drawRect(finishedWidth, 0, getWidth(), getHeight(), unfinishedPaint);
	}
}
