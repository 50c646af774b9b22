/*
 * Turns a drag's start and end points into x/y deltas and a direction; subclasses override onTouch
 * and use the Handler and display metrics set by the two-argument constructor.
 */
package com.fenmevik.player.gesture;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenmevik.player.touch.TouchListener;
import com.fenmevik.utils.Logger;

public class GestureListener extends GestureDetector.SimpleOnGestureListener implements TouchListener {
    private static final String TAG = "JAVA:IGomGestureListener";
    
    float deltaX = 0;
    float deltaY = 0;
    
    protected GestureState gestureState = GestureState.NONE;
    
    Context context;
    Handler handler;
    DisplayMetrics displayMetrics;
    
    public GestureListener() {
        super();
    }
    
    public GestureListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        
        displayMetrics = context.getResources().getDisplayMetrics();
    }
    
    @Override
    public void onTouch(MotionEvent event) {
        // Do nothing
    }
    
    public void updateDelta(float fromX, float fromY, float toX, float toY) {
        deltaX = toX - fromX;
        // Screen y grows downward, so it is negated to make an upward drag positive; from
        // (100,500) to (300,400) gives deltaX 200 and deltaY 100.
        deltaY = -1 * (toY - fromY);
        
        Logger.debug(TAG, "zeroToPointX : " + deltaX + " / zeroTOPointY : " + deltaY);
    }
    
    public Direction getDirection(float deltaX, float deltaY) {
        double angleTan = Math.abs(Math.atan(deltaY / deltaX) * (180 / Math.PI));
    
        Direction direction = null;
        
        // The angle comes from the arguments but the sign from the fields updateDelta set; above
        // 45 degrees counts as vertical, so 200/100, about 27 degrees, gives RIGHT.
        if (angleTan > 45) {
            direction = (this.deltaY < 0) ? Direction.DOWN : Direction.UP;
        } else if (angleTan <= 45){
            direction = (this.deltaX < 0) ? Direction.LEFT : Direction.RIGHT; 
        } else {
            direction = Direction.NONE;
        }
        
        Logger.debug(TAG, direction.name());
        
        return direction;
    }
}
