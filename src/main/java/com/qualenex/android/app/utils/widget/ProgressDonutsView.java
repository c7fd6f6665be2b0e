/*
 * Draws a circular progress ring: a filled inner circle, a finished arc starting at the top, and
 * an unfinished arc covering the rest. Progress runs from 0 to max, which is 600 after
 * construction, and maps linearly to 0–360 degrees. startAnimation hands the view to
 * DonutsCountDownTimer. Every 5 ms, that timer sets progress to the elapsed milliseconds divided
 * by 5, so 3000 ms fills 600 units. When it finishes, it holds the full ring and then resets
 * through DonutsResetRunnable. Each setter calls the overridden invalidate, which rebuilds all
 * three Paints so color changes show on the next draw.
 */
package com.qualenex.android.app.utils.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.DebugLog;

/**
 * An UI component in form of a circular progress bar
 */
public class ProgressDonutsView
		extends View {

	/**
	 * Whether the countdown animation is running.
	 */
	boolean animating = false;

	/**
	 * Current progress
	 */
	private int progress = 0;

	/**
	 * Max progress
	 */
	private int max;

	/**
	 * Color of the inner circle
	 */
	private int innerBackgroundColor;

	/**
	 * Paint of the inner circle
	 */
	private Paint innerPaint;

	/**
	 * Color of the finished stroke
	 */
	private int finishedStrokeColor;

	/**
	 * Paint of the finished stroke
	 */
	private Paint finishedPaint;

	/**
	 * Color of the unfinished stroke
	 */
	private int unfinishedStrokeColor;

	/**
	 * Paint of the unfinished stroke
	 */
	private Paint unfinishedPaint;

	/**
	 * Stroke start angle
	 */
	private int startingDegree;

	/**
	 * Rectangle for the darker stroke
	 */
	private RectF finishedOval = new RectF();

	/**
	 * Rectangle for the lighter stroke
	 */
	private RectF unfinishedOval = new RectF();

	/**
	 * SIze of the stroke of the inner arc
	 */
	private float stroke;

	/**
	 * Distance between the two strokes
	 */
	private float padding;

	/**
	 * Builds an instance from a Context
	 */
	public ProgressDonutsView(final Context context) {
		// Chains down to the three-argument constructor, which runs initAttributes.
		this(context, null);
	}

	/**
	 * Builds an instance from a Context
	 */
	public ProgressDonutsView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Builds an instance from a Context
	 */
	public ProgressDonutsView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		initAttributes(context, attrs);
	}

	/**
	 * The four-argument View constructor exists only from API 21 (Lollipop), hence the target
	 * annotation.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	/**
	 * Builds an instance from a Context
	 */
	public ProgressDonutsView(final Context context, final AttributeSet attrs, final int defStyle,
			final int defStyleResourceId) {
		super(context, attrs, defStyle, defStyleResourceId);

		initAttributes(context, attrs);
	}

	/**
	 * Returns the size in pixels for one dimension. EXACTLY takes the given size. AT_MOST takes
	 * the smaller of 100 and the limit, so a limit of 80 gives 80 and a limit of 300 gives 100.
	 * Any other mode gives 100.
	 */
	private int measureSize(final int measureSpec) {
		final int measuredSize;
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			measuredSize = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			measuredSize = Math.min(100, specSize);
		} else {
			measuredSize = 100;
		}

		return measuredSize;
	}

	private void initAttributes(final Context context, final AttributeSet attrs) {
		finishedStrokeColor = AppUtils.getColor(context, R.color.qualenex_red_nerin);

		unfinishedStrokeColor = AppUtils.getColor(context, R.color.qualenex_grey_nocito);

		innerBackgroundColor = AppUtils.getColor(context, R.color.qualenex_white_broto);

		// setMax and setProgress each call invalidate, which rebuilds the Paints before stroke is
		// set. initPaints at the end rebuilds them again with the final stroke width.
		setMax(600);

		setProgress(0);

		final float dimension = context.getResources().getDimension(R.dimen.qualenex_dp_11);
		// Both the stroke width and the inset come from the same dimension; with a 66 px
		// dimension, stroke is 11 px and padding is 16.5 px.
		stroke = context.getResources().getDimension(R.dimen.qualenex_dp_11) / 6;
		padding = context.getResources().getDimension(R.dimen.qualenex_dp_11) / 4;

		DebugLog.logMessage("DIMEN11: " + dimension + "  --- STROKE: " + stroke + "  --- PADDING: " + padding);

		// Canvas angles grow clockwise from the 3 o'clock position, so 270 degrees is the top of
		// the ring.
		startingDegree = 270;

		initPaints();
	}

	private void initPaints() {
		finishedPaint = new Paint();
		finishedPaint.setColor(finishedStrokeColor);
		finishedPaint.setStyle(Paint.Style.STROKE);
		finishedPaint.setAntiAlias(true);
		finishedPaint.setStrokeWidth(stroke);

		unfinishedPaint = new Paint();
		unfinishedPaint.setColor(unfinishedStrokeColor);
		unfinishedPaint.setStyle(Paint.Style.STROKE);
		unfinishedPaint.setAntiAlias(true);
		unfinishedPaint.setStrokeWidth(stroke);

		innerPaint = new Paint();
		innerPaint.setColor(innerBackgroundColor);
		innerPaint.setAntiAlias(true);
	}

	private float getProgressAngle() {
		// Float division keeps fractions; with max 600, a progress of 150 gives 150/600*360 = 90
		// degrees.
		return this.getProgress() / (float) max * 360f;
	}

	public boolean isAnimating() {
		return animating;
	}

	public void startAnimation() {
		animating = true;
		// Runs for 3000 ms with a tick every 5 ms. The timer turns elapsed time into progress by
		// dividing it by 5, which reaches the default max of 600.
		new DonutsCountDownTimer(this, 3000, 5).start();
	}

	public int getFinishedStrokeColor() {
		return finishedStrokeColor;
	}

	public int getInnerBackgroundColor() {
		return innerBackgroundColor;
	}

	public int getMax() {
		return max;
	}

	public int getProgress() {
		return progress;
	}

	public int getStartingDegree() {
		return startingDegree;
	}

	public float getStroke() {
		return stroke;
	}

	public int getUnfinishedStrokeColor() {
		return unfinishedStrokeColor;
	}

	@Override
	public void invalidate() {
		// Paints are rebuilt on every invalidate, so a new color field takes effect without extra
		// calls.
		initPaints();
		super.invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Draw the inner circle
		super.onDraw(canvas);
		// Both ovals are inset by padding on every side, which keeps the stroke inside the view
		// bounds.
		finishedOval.set(padding, padding, getWidth() - padding, getHeight() - padding);

		unfinishedOval.set(padding, padding, getWidth() - padding, getHeight() - padding);

		// The circle is centered, and its radius comes from the width alone, shrunk by the stroke
		// width.
		canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (getWidth() - this.stroke) / 2, innerPaint);

		// the finished arc, then the unfinished rest of the circle
		canvas.drawArc(finishedOval, getStartingDegree(), getProgressAngle(), false, finishedPaint);

		// The unfinished arc starts where the finished one ends and sweeps the rest. At 90 degrees
		// of progress, the finished arc covers 270 to 360, and this arc covers 360 to 630, the
		// remaining 270 degrees.
		canvas.drawArc(unfinishedOval, getStartingDegree() + getProgressAngle(), 360 - getProgressAngle(), false,
				unfinishedPaint);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Width and height are measured independently with the same rule.
		setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
	}

	public void setFinishedStrokeColor(final int finishedStrokeColor) {
		this.finishedStrokeColor = finishedStrokeColor;
		this.invalidate();
	}

	public void setInnerBackgroundColor(final int innerBackgroundColor) {
		this.innerBackgroundColor = innerBackgroundColor;
		this.invalidate();
	}

	public void setMax(final int max) {
		// Values of 0 or less are ignored, so once set, max stays positive for the division in
		// getProgressAngle.
		if (max > 0) {
			this.max = max;
			this.invalidate();
		}
	}

	public void setProgress(final int progress) {
		this.progress = progress;
		if (this.progress > getMax()) {
			// Only values above max wrap: 700 with max 600 becomes 100, while exactly 600 stays
			// and draws a full ring.
			this.progress %= getMax();
		}
		this.invalidate();
	}

	public void setUnfinishedStrokeColor(final int unfinishedStrokeColor) {
		this.unfinishedStrokeColor = unfinishedStrokeColor;
		this.invalidate();
	}
}
