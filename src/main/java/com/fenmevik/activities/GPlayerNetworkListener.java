/*
 * On a network change, shows the activity's mobile-data dialog when a network source is playing
 * over a mobile connection and no such choice is already pending.
 */
package com.fenmevik.activities;

import com.fenmevik.utils.ChangeCallback;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

class GPlayerNetworkListener implements ChangeCallback
{
  final GPlayerActivity activity;

  GPlayerNetworkListener(GPlayerActivity paramGPlayerActivity)
  {
    this.activity = paramGPlayerActivity;
  }

  @Override
  public void notifyChanged()
  {
    Logger.error("", "XYZ  Network 상태 변경 !!!! ");
    // The dialog appears only if one of the two players is actually playing. The media player is
    // checked first, and returning after it prevents a second dialog.
    if ((CommonUtil.isMobileNetworkActive(this.activity)) && (this.activity.isNetworkSource) && (!this.activity.waitingFor3gChoice))
    {
      Logger.error("", "XYZ  GPlayerActivity 스트리밍 재생 중 netework 변경!!");
      if ((this.activity.mediaPlayer != null) && (this.activity.mediaPlayer.isPlaying()))
      {
        Logger.error("", "XYZ  GPlayerActivity H/W 미디어플레이어 Playing!!");
        this.activity.show3gDialog();
        return;
      }
      if ((this.activity.glPlayer != null) && (this.activity.glPlayer.isPlaying()))
      {
        Logger.error("", "XYZ  GPlayerActivity S/W GL플레이어 Playing!!");
        this.activity.show3gDialog();
        return;
      }
    }
  }
}
