/*
 * Runnable posted by SystemUiVisibilityListener that logs the retry and calls hideSystemUI again
 * on the listener's activity.
 */
package com.fenmevik.activities;

import com.fenmevik.utils.Logger;

class HideSystemUiRetryTask
  implements Runnable
{
  final SystemUiVisibilityListener listener;

  HideSystemUiRetryTask(SystemUiVisibilityListener paramSystemUiVisibilityListener)
  {
    this.listener = paramSystemUiVisibilityListener;
  }

  @Override
  public void run()
  {
    Logger.info("JAVA:GPlayerActivity", "retry hideSystemUI");
    this.listener.activity.hideSystemUI();
  }
}
