/*
 * Named int constants whose 41 values are distinct and fill 0x7f0d0000 through 0x7f0d0028 with no
 * gap, although the listing order is not numeric order. As compile-time constants they are inlined
 * into the classes that read them and can serve as switch case labels. Two names sharing a value
 * would make those case labels collide.
 */
package com.daltenex.videoplayerpro;

public final class ArrayFlagRes {
    public static final int array_decode_type=0x7f0d0000;
    public static final int array_sort_order=0x7f0d0001;
    public static final int array_start_action=0x7f0d0002;
    public static final int array_language_select=0x7f0d0003;
    public static final int array_video_rate=0x7f0d0004;
    /**
     * ext_movie and ext_subtitle sit inside the array_ block in the listing but take 0x19 and
     * 0x1a, after array_show at 0x18.
     */
    public static final int ext_movie=0x7f0d0019;
    public static final int ext_subtitle=0x7f0d001a;
    public static final int array_longclick_file=0x7f0d0005;
    public static final int array_longclick_subtitle_file=0x7f0d0006;
    public static final int array_gesture_option=0x7f0d0007;
    public static final int array_gesture_option2=0x7f0d0008;
    public static final int array_popup_play_width_option=0x7f0d0009;
    public static final int array_player_option=0x7f0d000a;
    public static final int array_longclick_bridge=0x7f0d000b;
    /**
     * array_ftp_encoding and array_ftp_encoding_values take 0xd and 0xe, while
     * array_dialog_color_chip below them holds the skipped 0xc.
     */
    public static final int array_ftp_encoding=0x7f0d000d;
    public static final int array_ftp_encoding_values=0x7f0d000e;
    public static final int array_dialog_color_chip=0x7f0d000c;
    public static final int array_dialog_stroke_color_chip=0x7f0d000f;
    public static final int array_subtitle_stroke=0x7f0d0010;
    public static final int array_sleep_timer=0x7f0d0011;
    public static final int array_subtitle_sync_adjustment=0x7f0d0012;
    public static final int array_subtitle_color=0x7f0d0013;
    public static final int array_longclick_cloud=0x7f0d0014;
    public static final int array_longclick_webdav=0x7f0d0015;
    public static final int array_longclick_cloud_ubox=0x7f0d0016;
    public static final int array_post_action=0x7f0d0017;
    public static final int array_show=0x7f0d0018;
    /**
     * The flag_ names hold the contiguous run 0x1b through 0x28, fourteen values in listing order.
     */
    public static final int flag_decode=0x7f0d001b;
    public static final int flag_sort_order=0x7f0d001c;
    public static final int flag_language_value=0x7f0d001d;
    public static final int flag_start_action=0x7f0d001e;
    public static final int flag_post_action=0x7f0d001f;
    public static final int flag_display_rate=0x7f0d0020;
    public static final int flag_video_rate=0x7f0d0021;
    public static final int flag_orientation=0x7f0d0022;
    public static final int flag_popup_play_width_option=0x7f0d0023;
    public static final int flag_subtitle_color=0x7f0d0024;
    public static final int flag_subtitle_stroke=0x7f0d0025;
    public static final int flag_sleep_timer=0x7f0d0026;
    public static final int flag_subtitle_sync_adjustment=0x7f0d0027;
    public static final int flag_change_decoder=0x7f0d0028;
}
