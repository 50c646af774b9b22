/*
 * Handler that holds the activity weakly in its base class. It reacts only to message 1234,
 * running ItemSwitchTask on the UI thread, and drops every other message.
 */
package com.fenmevik.activities;

import android.os.Message;

import com.fenmevik.player.popup.WeakHandler;

class GPlayerItemHandler extends WeakHandler<GPlayerActivity>
{
  final GPlayerActivity activity;

  GPlayerItemHandler(GPlayerActivity paramGPlayerActivity, GPlayerActivity paramGPlayerActivity1)
  {
    super(paramGPlayerActivity1);
    this.activity = paramGPlayerActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 1234:
    }
    this.activity.runOnUiThread(new ItemSwitchTask(this));
  }
}
