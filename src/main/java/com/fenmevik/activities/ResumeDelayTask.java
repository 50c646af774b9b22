/*
 * Runs 100 ms after the confirm dialog's code 102 choice: sets decodeMode from the second entry of
 * flag_decode and prepares the GL player with argument 0.
 */
package com.fenmevik.activities;

import com.fenmevik.gomplayer.ArrayResIds;

class ResumeDelayTask
  implements Runnable
{
  final GPlayerDialogCallback listener;

  ResumeDelayTask(GPlayerDialogCallback paramGPlayerDialogCallback)
  {
    this.listener = paramGPlayerDialogCallback;
  }

  @Override
  public void run()
  {
    int i = Integer.parseInt(this.listener.activity.getResources().getStringArray(ArrayResIds.flag_decode)[1]);
    this.listener.activity.decodeMode = i;
    this.listener.activity.prepareGLPlayer(0);
  }
}
