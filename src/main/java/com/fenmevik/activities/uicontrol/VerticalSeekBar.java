/*
 * Vertical seek bar that forwards the start, progress and stop callbacks of AbsVerticalSeekBar to
 * a single VerticalSeekBarListener, and drops them while none is set.
 */
package com.fenmevik.activities.uicontrol;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalSeekBar extends AbsVerticalSeekBar {

	private VerticalSeekBarListener listener;
	
	public VerticalSeekBar(Context paramContext) {
		this(paramContext, (AttributeSet) null);
	}

	public VerticalSeekBar(Context paramContext, AttributeSet paramAttributeSet) {
		// Without a style attribute, falls back to the platform seekBarStyle.
		this(paramContext, paramAttributeSet, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	@Override
	void onProgressChanged(float paramFloat, boolean paramBoolean) {
		// After the base handling, the listener receives the integer from getProgress() rather
		// than the float argument.
		super.onProgressChanged(paramFloat, paramBoolean);
		if (listener != null)
			listener.onProgressChanged(this, getProgress(), paramBoolean);
	}

	public void setOnSeekBarChangeListener(VerticalSeekBarListener listener) {
		this.listener = listener;
	}

	@Override
	void onStopTrackingTouch() {
		if (listener != null) {
			listener.onStopTrackingTouch(this);
		}
	}

	@Override
	void onStartTrackingTouch() {
		if (listener != null)
			listener.onStartTrackingTouch(this);
	}
}
