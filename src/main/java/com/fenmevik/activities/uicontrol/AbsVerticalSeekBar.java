package com.fenmevik.activities.uicontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A VerticalProgressBar the user drags: the touch height sets the progress (bottom is 0, top is
 * max) and the subclass hears start, change and stop.
 */
public abstract class AbsVerticalSeekBar extends VerticalProgressBar {

	public AbsVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** scale is progress / max. */
	void onProgressChanged(float scale, boolean fromUser) {
	}

	abstract void onStartTrackingTouch();

	abstract void onStopTrackingTouch();

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onProgressChanged(getMax() > 0 ? (float) getProgress() / getMax() : 0, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				onStartTrackingTouch();
				trackTouch(event);
				break;
			case MotionEvent.ACTION_MOVE:
				trackTouch(event);
				break;
			case MotionEvent.ACTION_UP:
				trackTouch(event);
				onStopTrackingTouch();
				setPressed(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				onStopTrackingTouch();
				setPressed(false);
				break;
		}
		return true;
	}

	private void trackTouch(MotionEvent event) {
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		float scale = available <= 0 ? 0 : (getHeight() - getPaddingBottom() - event.getY()) / available;
		scale = Math.max(0, Math.min(1, scale));
		super.setProgress(Math.round(scale * getMax()));
		onProgressChanged(scale, true);
	}
}
