/*
 * Single-method callback contract that receives touch MotionEvents.
 */
package com.fenmevik.player.touch;

import android.view.MotionEvent;

public abstract interface TouchListener {
	
    abstract void onTouch(MotionEvent event);
}
