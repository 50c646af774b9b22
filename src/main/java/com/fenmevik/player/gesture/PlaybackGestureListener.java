/*
 * Turns touch gestures on the playback view into Handler messages keyed by ControlCode: taps,
 * horizontal seek drags, horizontal flings, and vertical drags for brightness or volume. Settings
 * read once at construction decide which gestures are active and the sign of horizontal seeking.
 * onDown clears gestureState, onScroll and onFling set it, and onTouch, run on finger lift, sends
 * the closing message for that state. The horizontal offset and hScrollStarted are shared between
 * onScroll, which builds them up, and onTouch, which reports them and clears the flag.
 */
package com.fenmevik.player.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.solnezo.common.player.ControlCode;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.utils.Logger;

public class PlaybackGestureListener extends GestureListener {
    private static final String TAG = "JAVA::GomGestureListener";

    /**
     * 널뛰기로 인식하는 최소 Velocity
     */
    private final int flingThreshold = 800;

    /**
     * A value of 0 turns horizontal scrolling on that side off; 1 and 2 pick opposite signs for
     * the seek offset and the fling.
     */
    private int leftScrollMode;
    private int rightScrollMode;

    private boolean vScrollLeftEnabled;
    private boolean vScrollRightEnabled;

    private boolean gestureEnabled;

    /**
     * Makes scrollHorizontal send its start message once per drag; onTouch clears it when the drag
     * or fling ends.
     */
    private boolean hScrollStarted = false;

    /**
     * Seek offset in units where half the screen width equals 60; only resetScroll clears it, so
     * it carries across drags until a single tap.
     */
    private float hScrollOffset = 0;
    private int flingOffset = 0;

    public PlaybackGestureListener(Context context, Handler handler) {
        super(context, handler);

        leftScrollMode = PlayerSettings.getGestureScrollLeft(context.getApplicationContext());
        rightScrollMode = PlayerSettings.getGestureScrollRight(context.getApplicationContext());
        vScrollLeftEnabled = PlayerSettings.isGestureScrollLeftSection(context.getApplicationContext());
        vScrollRightEnabled = PlayerSettings.isGestureScrollRightSection(context.getApplicationContext());
        gestureEnabled = PlayerSettings.isGestureUsePlaycontrol(context.getApplicationContext());
    }

    @Override
    public void onTouch(MotionEvent event) {
        Logger.info(TAG, gestureState.name());

        Message message = null;

        // Picks the closing message from the state the detector callbacks left during this touch
        // sequence.
        switch (gestureState) {
            case SINGLE_TAPPED:
                resetScroll();
                handler.sendEmptyMessage(ControlCode.GESTURE_SINGLE_TAP.getCode());
                break;

            case DOUBLE_TAPPED:
                handler.sendEmptyMessage(ControlCode.GESTURE_DOUBLE_TAP.getCode());
                break;

            case H_SCROLL_LEFT:
            case H_SCROLL_RIGHT:
                hScrollStarted = false;
                handler.removeMessages(ControlCode.GESTURE_H_SCROLL.getCode());
                message = handler.obtainMessage();
                message.what = ControlCode.GESTURE_H_SCROLL.getCode();
                // The final offset goes out in thousandths, with arg2 1 marking the end of the
                // drag; pending scroll messages are dropped first so this one is the last.
                message.arg1 = Math.round(hScrollOffset * 1000);
                message.arg2 = 1;
                handler.sendMessage(message);
                break;

            case H_FLING:
                hScrollStarted = false;
                handler.removeMessages(ControlCode.GESTURE_H_SCROLL.getCode());
                message = handler.obtainMessage();
                // A fling replaces the scroll: queued scroll messages are removed and the ±10000
                // offset is sent under GESTURE_H_FLING.
                message.what = ControlCode.GESTURE_H_FLING.getCode();
                message.arg1 = flingOffset;
                handler.sendMessage(message);
                break;

            default:
                // do nothing
                break;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each new touch starts unclassified, which lets onScroll choose a mode again.
        gestureState = GestureState.NONE;

        return super.onDown(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        gestureState = GestureState.SINGLE_TAPPED;
        // Routes through onTouch so taps use the same message path as the other gestures.
        onTouch(e); // call self only event

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        gestureState = GestureState.DOUBLE_TAPPED;
        onTouch(e); // call self only event

        return true;
    }

    /*
     * 터치 중일 때
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // only handle scrolls where both events belong to the same pointer
        if (e1 == null || e2 == null || e1.getPointerId(0) != e2.getPointerId(0))
            return false;

        handler.removeMessages(ControlCode.NOTIFY_CLEAR.getCode());

        updateDelta(e1.getRawX(), e1.getRawY(), e2.getRawX(), e2.getRawY());

        Direction direction = getDirection(deltaX, deltaY);

        // The mode is chosen only on the first scroll event of a touch; later events keep it even
        // if the direction changes.
        if (gestureState == GestureState.NONE) {
            switch (direction) {
                case LEFT:
                    // Horizontal seeking needs both the play-control setting and a nonzero mode
                    // for that side.
                    if (gestureEnabled && leftScrollMode != 0)
                        gestureState = GestureState.H_SCROLL_LEFT;
                    break;

                case UP:
                    // scroll up/down
                case DOWN:
                    // Vertical drags split by where the drag began, with the left half for
                    // brightness and the right half for volume; they depend only on the section
                    // flags, not on gestureEnabled.
                    if (e1.getX() <= displayMetrics.widthPixels / 2) { // left
                        if (vScrollLeftEnabled)
                            gestureState = GestureState.V_SCROLL_LEFT;
                    } else { // right
                        if (vScrollRightEnabled) 
                            gestureState = GestureState.V_SCROLL_RIGHT;
                    }
                    break;

                case RIGHT:
                    if (gestureEnabled && rightScrollMode != 0)
                        gestureState = GestureState.H_SCROLL_RIGHT;
                    break;

                default:
                    // do nothing
                    break;
            }
        }

        switch (gestureState) {
            case H_SCROLL_LEFT:
                // Modes 1 and 2 pass distanceX with opposite signs, so the same drag moves the
                // offset in opposite directions.
                if (gestureEnabled && leftScrollMode == 1) {
                    scrollHorizontal(distanceX);
                } else if (gestureEnabled && leftScrollMode == 2) {
                    scrollHorizontal(-1.0F * distanceX);
                }
                break;

            case H_SCROLL_RIGHT:
                if (gestureEnabled && rightScrollMode == 1) {
                    scrollHorizontal(-1.0F * distanceX);
                } else if (gestureEnabled && rightScrollMode == 2) {
                    scrollHorizontal(distanceX);
                }
                break;

            // Each event sends its own vertical distance as a Float in obj, not a running total.
            case V_SCROLL_LEFT:
                sendBrightnessChange(distanceY);
                break;
            case V_SCROLL_CENTER:
                sendSpeedChange(distanceY);
                break;
            case V_SCROLL_RIGHT:
                sendVolumeChange(distanceY);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Logger.info(TAG, "onFling : " + velocityX);

        updateDelta(e1.getRawX(), e1.getRawY(), e2.getRawX(), e2.getRawY());

        Direction direction = getDirection(deltaX, deltaY);
  
        // Only horizontal flings are handled, and only with the play-control setting on; vertical
        // flings leave the state unchanged.
        if(gestureEnabled) {
            switch (direction) {
            case LEFT:
            case RIGHT:
                handleFling(direction, velocityX);
                break;
            }
        }
        
        return true;
     }

    public void resetScroll() {
        hScrollOffset = 0;
        flingOffset = 0;
    }

    private boolean sendBrightnessChange(float distance) {
        Message message = handler.obtainMessage();
        message.what = ControlCode.GESTURE_V_SCROLL_BRIGHTNESS.getCode();
        message.obj = (float) distance;
        handler.sendMessage(message);

        return true;
    }

    private boolean sendVolumeChange(float distance) {
        Message message = handler.obtainMessage();
        message.what = ControlCode.GESTURE_V_SCROLL_VOLUME.getCode();
        message.obj = (float) distance;
        handler.sendMessage(message);

        return true;
    }

    private boolean sendSpeedChange(float distance) {
        Message message = handler.obtainMessage();
        message.what = ControlCode.GESTURE_V_SCROLL_SPEED.getCode();
        message.obj = (float) distance;
        handler.sendMessage(message);

        return true;
    }

    /**
     * Converts a pixel distance into offset units: on a 1080-pixel-wide screen, (1080/2)/60 gives
     * 9 pixels per unit, so a distance of -18 adds 2 to the offset.
     */
    private boolean scrollHorizontal(float distance) {
        if (hScrollStarted == false) {
            hScrollStarted = true;

            // The first call of a drag sends arg1 0 and arg2 2 to mark the start.
            Message message = handler.obtainMessage();
            message.what = ControlCode.GESTURE_H_SCROLL.getCode();
            message.arg1 = 0;
            message.arg2 = 2;
            handler.sendMessage(message);
        }

        hScrollOffset += -1.0F * (float) distance / ((displayMetrics.widthPixels / 2.0F) / 60.0F);

        if ((int) hScrollOffset % 1 == 0) {
            Logger.info(TAG, "send message : " + hScrollOffset);

            // Progress message carrying the running offset in thousandths with arg2 0; an offset
            // of 2.5 units is sent as 2500.
            Message message = handler.obtainMessage();
            message.what = ControlCode.GESTURE_H_SCROLL.getCode();
            message.arg1 = Math.round(hScrollOffset * 1000);
            message.arg2 = 0;
            handler.sendMessage(message);
        }

        return true;
    }

    /**
     * 가속도에 의해 fling 한 것인지 확인
     * 
     * @param direction
     * @param velocity
     */
    private boolean handleFling(Direction direction, float velocity) {
        // Below 800 px/s nothing changes, so the state left by onScroll stays and onTouch ends it
        // as an ordinary scroll.
        if (Math.abs(velocity) < flingThreshold) {
            return true;
        }


        // Set before the mode check; a side with mode 0 falls back to NONE, so onTouch sends
        // nothing.
        gestureState = GestureState.H_FLING;

        switch (direction) {
            case LEFT:
                if (leftScrollMode == 1) {
                    flingOffset = -10000;
                } else if (leftScrollMode == 2) {
                    flingOffset = +10000;
                } else {
                    gestureState = GestureState.NONE;
                }

                break;
            case RIGHT:
                if (rightScrollMode == 1) {
                    flingOffset = -10000;
                } else if (rightScrollMode == 2) {
                    flingOffset = +10000;
                } else {
                    gestureState = GestureState.NONE;
                }

                break;
            default:
                // onFling passes only LEFT and RIGHT, so it never reaches this branch.
                return false;
        }

        return true;
    }
}
