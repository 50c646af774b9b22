/*
 * Listens for system UI visibility changes. Any positive visibility value posts
 * HideSystemUiRetryTask to call hideSystemUI again 100 ms later on the main looper, while zero or
 * negative values are only logged.
 */
package com.fenmevik.activities;

import android.os.Handler;
import android.view.View;

import com.fenmevik.utils.Logger;

class SystemUiVisibilityListener
  implements View.OnSystemUiVisibilityChangeListener
{
  final GPlayerActivity activity;

  SystemUiVisibilityListener(GPlayerActivity paramGPlayerActivity)
  {
    this.activity = paramGPlayerActivity;
  }

  @Override
  public void onSystemUiVisibilityChange(int paramInt)
  {
    Logger.info("JAVA:GPlayerActivity", "onSystemUiVisibilityChange : " + paramInt);
    if (paramInt > 0)
    {
      Handler localHandler = new Handler(this.activity.getMainLooper());
      localHandler.postDelayed(new HideSystemUiRetryTask(this), 100L);
    }
  }
}
