/*
 * Touch listener that claims every event for the view it is attached to, so those touches are not
 * dispatched onward.
 */
package com.fenmevik.activities;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class FinderTouchBlocker implements OnTouchListener {
	final GFinderActivity activity;

	FinderTouchBlocker(GFinderActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// consume every touch
		return true;
	}
}
