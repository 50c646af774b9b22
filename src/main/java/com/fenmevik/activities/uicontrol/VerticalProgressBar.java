package com.fenmevik.activities.uicontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ProgressBar drawn bottom to top: the view measures and lays out with width and height swapped
 * and rotates the canvas, so the horizontal drawable of the style fills upwards.
 */
public class VerticalProgressBar extends ProgressBar {

	/** The last ProgressUpdateTask that has run, kept so it can be posted again. */
	ProgressUpdateTask refreshProgressTask;

	public VerticalProgressBar(Context context) {
		super(context);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Applies both values on the UI thread; ProgressUpdateTask calls it. */
	synchronized void refreshProgress(int progress, int secondaryProgress, boolean animate) {
		setProgress(progress);
		setSecondaryProgress(secondaryProgress);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}
}
