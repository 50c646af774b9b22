/*
 * Passes touch events to a GestureDetector built on the listener, then calls the listener's
 * onTouch on each finger lift.
 */
package com.fenmevik.player.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureController {
    private GestureListener listener;
    private GestureDetector detector;
    
    public GestureController(Context context, GestureListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, listener);
    }

    public boolean handleTouch(MotionEvent event) {
        boolean result = detector.onTouchEvent(event);
        
        // Runs after the detector has seen this ACTION_UP, so onTouch sees any state that onFling
        // set.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            listener.onTouch(event);
        }
        
        return result;
    }
}
