package com.daltenex.videoplayerpro;

/** Resource id of the widget definition. */

public final class LayoutIds {
    /**
     * Entry 0 under type byte 0x05, unlike the style ids' 0x06.
     */
    public static final int widget=0x7f050000;
}
