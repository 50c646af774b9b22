/*
 * States a touch sequence can be in while gestures are being classified.
 */
package com.fenmevik.player.gesture;

public enum GestureState {
    NONE,
    DOUBLE_TAPPED,
    SINGLE_TAPPED,
    H_SCROLL_LEFT,
    H_SCROLL_RIGHT,
    V_SCROLL_LEFT,
    V_SCROLL_CENTER,
    V_SCROLL_RIGHT,
    H_FLING,
    V_FLING,
    MOVE,
}
