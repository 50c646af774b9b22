/*
 * Touch listener that consumes every event by returning true, so touches on the view it is
 * attached to go no further.
 */
package com.fenmevik.activities;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    final GPlayerActivity activity;

    TouchBlockListener(GPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
