package com.fenmevik.activities.uicontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A single-line title that keeps scrolling: it reports itself focused, which is what a marquee
 * TextView needs to run without taking the focus.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
