/*
 * Holds forty-one int constants, one per name, listed alphabetically by name rather than in value
 * order. Taken together, the values cover every integer from 2131558400 through 2131558440 exactly
 * once. Several names come in pairs, an array_ form and a flag_ form, such as array_sort_order
 * with 2131558401 and flag_sort_order with 2131558428.
 */
package com.fenmevik.gomplayer;

public final class ArrayResIds {
  /**
   * Because the values are not in line order, a new constant has to take a value from outside
   * 2131558400 through 2131558440. Copying the next value down the list would collide with one
   * already in use.
   */
  public static final int array_decode_type=2131558400;
  public static final int array_dialog_color_chip=2131558412;
  public static final int array_dialog_stroke_color_chip=2131558415;
  public static final int array_ftp_encoding=2131558413;
  public static final int array_ftp_encoding_values=2131558414;
  public static final int array_gesture_option=2131558407;
  public static final int array_gesture_option2=2131558408;
  public static final int array_language_select=2131558403;
  public static final int array_longclick_bridge=2131558411;
  public static final int array_longclick_cloud=2131558420;
  public static final int array_longclick_cloud_ubox=2131558422;
  public static final int array_longclick_file=2131558405;
  public static final int array_longclick_subtitle_file=2131558406;
  public static final int array_longclick_webdav=2131558421;
  public static final int array_player_option=2131558410;
  public static final int array_popup_play_width_option=2131558409;
  public static final int array_post_action=2131558423;
  public static final int array_show=2131558424;
  public static final int array_sleep_timer=2131558417;
  public static final int array_sort_order=2131558401;
  public static final int array_start_action=2131558402;
  public static final int array_subtitle_color=2131558419;
  public static final int array_subtitle_stroke=2131558416;
  public static final int array_subtitle_sync_adjustment=2131558418;
  public static final int array_video_rate=2131558404;
  public static final int ext_movie=2131558425;
  public static final int ext_subtitle=2131558426;
  public static final int flag_change_decoder=2131558440;
  public static final int flag_decode=2131558427;
  public static final int flag_display_rate=2131558432;
  public static final int flag_language_value=2131558429;
  public static final int flag_orientation=2131558434;
  public static final int flag_popup_play_width_option=2131558435;
  public static final int flag_post_action=2131558431;
  public static final int flag_sleep_timer=2131558438;
  public static final int flag_sort_order=2131558428;
  public static final int flag_start_action=2131558430;
  public static final int flag_subtitle_color=2131558436;
  public static final int flag_subtitle_stroke=2131558437;
  public static final int flag_subtitle_sync_adjustment=2131558439;
  public static final int flag_video_rate=2131558433;
}
