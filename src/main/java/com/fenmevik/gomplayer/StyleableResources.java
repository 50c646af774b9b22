package com.fenmevik.gomplayer;

/**
 * Styleable attribute arrays of the custom views, in ascending attr id order (AttrResIds), and
 * each attribute's index into its array.
 */
public final class StyleableResources {
  public static final int[] SmiTextView={
    0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098
  };
  public static final int SmiTextView_strokeWidth=0;
  public static final int SmiTextView_strokeColor=1;
  public static final int SmiTextView_shadowDx=2;
  public static final int SmiTextView_shadowDy=3;
  public static final int SmiTextView_shadowRadius=4;
  public static final int SmiTextView_shadowColor=5;
  public static final int SmiTextView_typeface=6;
  public static final int[] SubtitleInfoExListView={
    0x7f01009d
  };
  public static final int SubtitleInfoExListView_viewHeight=0;
}
