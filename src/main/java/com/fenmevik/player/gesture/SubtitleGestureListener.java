/*
 * Gesture listener for the subtitle area that forwards each horizontal scroll distance to a
 * Handler and ignores taps and flings.
 */
package com.fenmevik.player.gesture;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solnezo.common.player.ControlCode;

public class SubtitleGestureListener extends GestureDetector.SimpleOnGestureListener {
    int scrollCount = 0;
    Handler handler = null;
    
    public SubtitleGestureListener(Handler handler) {
        this.handler  = handler;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown keeps the detector tracking the sequence, which it needs in
        // order to deliver the later onScroll calls.
        return true;
    }    
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Taps and flings return false, leaving them unconsumed.
        return false;
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Message message = handler.obtainMessage();
        message.what = ControlCode.GESTURE_SUBTITLE.getCode();
        // Sends each scroll step's distanceX as a Float in obj; vertical movement is dropped.
        message.obj = (float) distanceX;
        handler.sendMessage(message);
        
        return true;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
