/*
 * Runnable whose run shows the activity's playback controls, the same action ActivityRefreshTask
 * performs.
 */
package com.fenmevik.activities;

class ActivityReloadTask
  implements Runnable
{
  final GPlayerActivity activity;

  ActivityReloadTask(GPlayerActivity paramGPlayerActivity)
  {
    this.activity = paramGPlayerActivity;
  }

  @Override
  public void run()
  {
    this.activity.showControls();
  }
}
