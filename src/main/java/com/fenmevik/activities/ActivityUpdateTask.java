/*
 * Runnable that tells the held GPlayerActivity to start playing the next file when run.
 */
package com.fenmevik.activities;

class ActivityUpdateTask
  implements Runnable
{
  final GPlayerActivity activity;

  ActivityUpdateTask(GPlayerActivity paramGPlayerActivity)
  {
    this.activity = paramGPlayerActivity;
  }

  @Override
  public void run()
  {
    this.activity.playNextFile();
  }
}
