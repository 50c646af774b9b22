/*
 * Twenty named int constants holding the consecutive values 0x7f040000 through 0x7f040013. The
 * values run in the same order as the names, which are listed alphabetically. Each is a static
 * final int with a constant initializer, so its value is copied into any class that reads it at
 * compile time. A changed number here reaches such classes only once they are recompiled.
 */
package com.daltenex.videoplayerpro;

public final class AnimRes {
    public static final int abc_fade_in=0x7f040000;
    public static final int abc_fade_out=0x7f040001;
    public static final int abc_slide_in_bottom=0x7f040002;
    public static final int abc_slide_in_top=0x7f040003;
    public static final int abc_slide_out_bottom=0x7f040004;
    public static final int abc_slide_out_top=0x7f040005;
    public static final int fade_in=0x7f040006;
    public static final int fade_in_slide_down=0x7f040007;
    public static final int fade_out=0x7f040008;
    public static final int fade_out_slide_up=0x7f040009;
    public static final int fade_zoom_in=0x7f04000a;
    public static final int fade_zoom_out=0x7f04000b;
    public static final int in_slide_up=0x7f04000c;
    public static final int out_slide_down=0x7f04000d;
    public static final int slide_in_bottom=0x7f04000e;
    public static final int slide_in_left=0x7f04000f;
    public static final int slide_in_right=0x7f040010;
    public static final int slide_out_bottom=0x7f040011;
    public static final int slide_out_left=0x7f040012;
    public static final int slide_out_right=0x7f040013;
}
