/*
 * Runnable that, when run, asks the held GPlayerActivity to show its playback controls.
 */
package com.fenmevik.activities;

class ActivityRefreshTask
  implements Runnable
{
  final GPlayerActivity activity;

  ActivityRefreshTask(GPlayerActivity paramGPlayerActivity)
  {
    this.activity = paramGPlayerActivity;
  }

  @Override
  public void run()
  {
    this.activity.showControls();
  }
}
