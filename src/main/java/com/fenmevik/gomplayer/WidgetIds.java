package com.fenmevik.gomplayer;

/**
 * XML resource IDs.
 */
public final class WidgetIds {
  /**
   * Must equal the ID the packaged resource table assigns.
   */
  public static final int widget=0x7f050000;
}
