package com.solnezo.common.player;

/**
 * Ties each control or gesture event to an integer code, and maps a code back to its constant
 * through fromCode. Related gestures share a high nibble, for example single and two-finger taps
 * at 0x30 and 0x31, and the three vertical scrolls at 0x50 to 0x52.
 */
public enum ControlCode{
    UNKNOWN(0),
    UICONTROL_ONOFF(1),
    NOTIFY_CLEAR(16),
    PREVIEW_SET(17),
    PREVIEW_CLEAR(18),
    PLAYER_START(32),
    GESTURE_SINGLE_TAP(0x30),
    GESTURE_TWOFINGER_TAP(0x31),
    GESTURE_DOUBLE_TAP(0x40),
    GESTURE_V_SCROLL_BRIGHTNESS(0x50),
    GESTURE_V_SCROLL_VOLUME(0x51),
    GESTURE_V_SCROLL_SPEED(0x52),
    GESTURE_H_SCROLL(0x60),
    GESTURE_H_FLING(0x70),
    GESTURE_SUBTITLE(0x80),
    UICONTROL_SCREENSHOT(0xf0),
    UICONTROL_LOCK(0xff);

    /**
     * Package-private and non-final, so code in the same package can reassign it.
     */
    int code = 0;

    ControlCode(int _code) {
        code = _code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Uses literal case values instead of reading each constant's code, so a changed code must
     * also be changed here. For example, fromCode(0x51) returns GESTURE_V_SCROLL_VOLUME, while
     * fromCode(2) or fromCode(0) falls through to UNKNOWN.
     */
    public static ControlCode fromCode(int code) {
        ControlCode retval = UNKNOWN;
        switch (code) {
            case 1: retval = UICONTROL_ONOFF; break;
            case 16: retval = NOTIFY_CLEAR; break;
            case 17: retval = PREVIEW_SET; break;
            case 18: retval = PREVIEW_CLEAR; break;
            case 32: retval = PLAYER_START; break;
            case 0x30: retval = GESTURE_SINGLE_TAP; break;
            case 0x31: retval = GESTURE_TWOFINGER_TAP; break;
            case 0x40: retval = GESTURE_DOUBLE_TAP; break;
            case 0x50: retval = GESTURE_V_SCROLL_BRIGHTNESS; break;
            case 0x51: retval = GESTURE_V_SCROLL_VOLUME; break;
            case 0x52: retval = GESTURE_V_SCROLL_SPEED; break;
            case 0x60: retval = GESTURE_H_SCROLL; break;
            case 0x70: retval = GESTURE_H_FLING; break;
            case 0x80: retval = GESTURE_SUBTITLE; break;
            case 0xf0: retval = UICONTROL_SCREENSHOT; break;
            case 0xff: retval = UICONTROL_LOCK; break;
        }

        return retval;
    }
}
