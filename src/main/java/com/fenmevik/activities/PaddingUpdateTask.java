/*
 * Recomputes padding from current view sizes (0 is View.VISIBLE). While controlLayout is visible,
 * bottomLayout gets top padding equal to the control bar's height and bottom padding equal to the
 * subtitle area's height; otherwise its padding is zero. In both cases fullscreenButton's right
 * padding equals bottomLayout's width while bottomLayout is visible, and zero otherwise.
 */
package com.fenmevik.activities;

class PaddingUpdateTask
  implements Runnable
{
  final GPlayerPaddingHandler handler;

  PaddingUpdateTask(GPlayerPaddingHandler paramGPlayerPaddingHandler)
  {
    this.handler = paramGPlayerPaddingHandler;
  }

  @Override
  public void run()
  {
    if (this.handler.activity.controlLayout.getVisibility() == 0)
    {
      int i = this.handler.activity.subtitleArea.getHeight();
      int j = this.handler.activity.controlBar.getHeight();
      this.handler.activity.bottomLayout.setPadding(0, j, 0, i);
      if (this.handler.activity.bottomLayout.getVisibility() == 0)
      {
        int n = this.handler.activity.bottomLayout.getWidth();
        this.handler.activity.fullscreenButton.setPadding(0, 0, n, 0);
      }
      else
      {
        this.handler.activity.fullscreenButton.setPadding(0, 0, 0, 0);
      }
      return;
    }
    this.handler.activity.bottomLayout.setPadding(0, 0, 0, 0);
    if (this.handler.activity.bottomLayout.getVisibility() == 0)
    {
      int k = this.handler.activity.bottomLayout.getWidth();
      this.handler.activity.fullscreenButton.setPadding(0, 0, k, 0);
      return;
    }
    this.handler.activity.fullscreenButton.setPadding(0, 0, 0, 0);
  }
}
