/*
 * Holds twenty int constants, one per name, listed alphabetically. Their values run consecutively
 * from 2130968576 to 2130968595.
 */
package com.fenmevik.gomplayer;

public final class AnimResIds {
  /**
   * A new constant needs a value outside 2130968576 through 2130968595, because every value in
   * that range is already taken.
   */
  public static final int abc_fade_in=2130968576;
  public static final int abc_fade_out=2130968577;
  public static final int abc_slide_in_bottom=2130968578;
  public static final int abc_slide_in_top=2130968579;
  public static final int abc_slide_out_bottom=2130968580;
  public static final int abc_slide_out_top=2130968581;
  public static final int fade_in=2130968582;
  public static final int fade_in_slide_down=2130968583;
  public static final int fade_out=2130968584;
  public static final int fade_out_slide_up=2130968585;
  public static final int fade_zoom_in=2130968586;
  public static final int fade_zoom_out=2130968587;
  public static final int in_slide_up=2130968588;
  public static final int out_slide_down=2130968589;
  public static final int slide_in_bottom=2130968590;
  public static final int slide_in_left=2130968591;
  public static final int slide_in_right=2130968592;
  public static final int slide_out_bottom=2130968593;
  public static final int slide_out_left=2130968594;
  public static final int slide_out_right=2130968595;
}
