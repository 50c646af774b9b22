/*
 * Handler holding the activity weakly in its base class; any message, whatever its what value,
 * posts PaddingUpdateTask to the UI thread to recompute padding.
 */
package com.fenmevik.activities;

import android.os.Message;

import com.fenmevik.player.popup.WeakHandler;

class GPlayerPaddingHandler extends WeakHandler<GPlayerActivity>
{
  final GPlayerActivity activity;

  GPlayerPaddingHandler(GPlayerActivity paramGPlayerActivity, GPlayerActivity paramGPlayerActivity1)
  {
    super(paramGPlayerActivity1);
    this.activity = paramGPlayerActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    this.activity.runOnUiThread(new PaddingUpdateTask(this));
  }
}
