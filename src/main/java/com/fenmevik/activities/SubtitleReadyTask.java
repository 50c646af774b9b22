/*
 * Main-looper step after a download: sets mSubtitleType to 1 and has the activity load subtitles
 * through initSubtitle2.
 */
package com.fenmevik.activities;

class SubtitleReadyTask
  implements Runnable
{
  final SubtitleDownloadTask task;

  SubtitleReadyTask(SubtitleDownloadTask paramSubtitleDownloadTask)
  {
    this.task = paramSubtitleDownloadTask;
  }

  @Override
  public void run()
  {
    this.task.activity.mSubtitleType = 1;
    this.task.activity.initSubtitle2();
  }
}
