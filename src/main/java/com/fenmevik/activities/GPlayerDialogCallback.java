/*
 * Handles the three buttons of the activity's confirm dialogs, with the dialog's request code (100
 * to 107) choosing the action. onFirst carries out the offered action: switching to the GL player,
 * finishing, accepting mobile-data playback or restoring a saved position. onSecond and onLast
 * mostly resume the media player if it was playing, or finish the activity. Decoder switches save
 * the position in pendingSeekMs, prepare the GL player and post what 2 to delayHandler, with arg1
 * naming the request.
 */
package com.fenmevik.activities;

import android.os.Handler;
import android.os.Message;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

class GPlayerDialogCallback extends ChooserCallback
{
  final GPlayerActivity activity;

  GPlayerDialogCallback(GPlayerActivity paramGPlayerActivity)
  {
    this.activity = paramGPlayerActivity;
  }

  @Override
  protected void onFirst(int paramInt)
  {
    Message localMessage;
    // Codes 100, 101 and 105 differ only in the arg1 (1, 2, 3) of the message sent after
    // prepareGLPlayer(1); pendingSeekMs is -1 when no media player exists.
    if (paramInt == 100)
    {
      if (this.activity.mediaPlayer != null)
        this.activity.pendingSeekMs = this.activity.mediaPlayer.getCurrentPosition();
      else
        this.activity.pendingSeekMs = -1;
      this.activity.prepareGLPlayer(1);
      localMessage = this.activity.delayHandler.obtainMessage();
      localMessage.what = 2;
      localMessage.arg1 = 1;
      this.activity.delayHandler.sendMessage(localMessage);
    }
    else if (paramInt == 101)
    {
      if (this.activity.mediaPlayer != null)
        this.activity.pendingSeekMs = this.activity.mediaPlayer.getCurrentPosition();
      else
        this.activity.pendingSeekMs = -1;
      this.activity.prepareGLPlayer(1);
      localMessage = this.activity.delayHandler.obtainMessage();
      localMessage.what = 2;
      localMessage.arg1 = 2;
      this.activity.delayHandler.sendMessage(localMessage);
    }
    else if (paramInt == 102)
    {
      // Code 102 defers the switch by 100 ms on the main looper through ResumeDelayTask, which
      // sets decodeMode and prepares the GL player.
      Handler localHandler2 = new Handler(this.activity.getMainLooper());
      localHandler2.postDelayed(new ResumeDelayTask(this), 100L);
    }
    else if ((paramInt == 103) || (paramInt == 104))
    {
      // Codes 103 and 104 close on the first and second buttons alike; their last button does
      // nothing.
      this.activity.closeRequested = true;
      this.activity.finishProcess2();
    }
    else if (paramInt == 105)
    {
      if (this.activity.mediaPlayer != null)
        this.activity.pendingSeekMs = this.activity.mediaPlayer.getCurrentPosition();
      else
        this.activity.pendingSeekMs = -1;
      this.activity.prepareGLPlayer(1);
      localMessage = this.activity.delayHandler.obtainMessage();
      localMessage.what = 2;
      localMessage.arg1 = 3;
      this.activity.delayHandler.sendMessage(localMessage);
    }
    else if (paramInt == 106)
    {
      FragmentDialogConfirm localFragmentDialogConfirm = (FragmentDialogConfirm)this.activity.getSupportFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_3G");
      if (localFragmentDialogConfirm != null)
      {
        // With canUseMobile false, accepting turns on the 3G notification setting and reapplies
        // stored settings. Either way waitingFor3gChoice is cleared, which lets
        // GPlayerNetworkListener prompt again, and playback resumes.
        boolean bool = localFragmentDialogConfirm.getArguments().getBoolean("canUseMobile", false);
        if (!bool)
        {
          PlayerSettings.setUse3gNotification(this.activity.getBaseContext(), true);
          this.activity.applyStoredSettings();
        }
        this.activity.waitingFor3gChoice = false;
        this.activity.togglePlayback(true);
      }
    }
    else if (paramInt == 107)
    {
      // Accepting code 107 resumes from the play time stored for mSavedPosition, while the other
      // buttons start at 0; every choice sets hwDecodeFailed.
      this.activity.filePosition = ((int)DbUtil.getPlayTimeById(this.activity.database, this.activity.mSavedPosition));
      Logger.info("JAVA:GPlayerActivity", "mPlayInfoStartTime : " + this.activity.filePosition);
      this.activity.hwDecodeFailed = true;
    }
  }

  /**
   * For 100, 101 and 105 the last button resumes the media player if it was playing. It closes for
   * 102, finishes without setting closeRequested for 106, and does nothing for 103 and 104.
   */
  @Override
  protected void onLast(int paramInt)
  {
    if (paramInt == 100)
    {
      if (this.activity.mWasPlaying)
        this.activity.mediaPlayer.start();
    }
    else if (paramInt == 101)
    {
      if (this.activity.mWasPlaying)
        this.activity.mediaPlayer.start();
    }
    else if (paramInt == 102)
    {
      this.activity.closeRequested = true;
      this.activity.finishProcess2();
    }
    else if ((paramInt != 103) && (paramInt != 104))
    {
      if (paramInt == 105)
      {
        if (this.activity.mWasPlaying)
          this.activity.mediaPlayer.start();
      }
      else if (paramInt == 106)
      {
        this.activity.finishProcess2();
      }
      else if (paramInt == 107)
      {
        this.activity.filePosition = 0;
        Logger.info("JAVA:GPlayerActivity", "mPlayInfoStartTime : " + this.activity.filePosition);
        this.activity.hwDecodeFailed = true;
      }
    }
  }

  /**
   * Mirrors onLast, except that codes 103 and 104 close the player and 107 does not log the reset
   * position.
   */
  @Override
  protected void onSecond(int paramInt)
  {
    if (paramInt == 100)
    {
      if (this.activity.mWasPlaying)
        this.activity.mediaPlayer.start();
    }
    else if (paramInt == 101)
    {
      if (this.activity.mWasPlaying)
        this.activity.mediaPlayer.start();
    }
    else if (paramInt == 102)
    {
      this.activity.closeRequested = true;
      this.activity.finishProcess2();
    }
    else if ((paramInt != 103) && (paramInt != 104))
    {
      if (paramInt == 105)
      {
        if (this.activity.mWasPlaying)
          this.activity.mediaPlayer.start();
      }
      else if (paramInt == 106)
      {
        this.activity.finishProcess2();
      }
      else if (paramInt == 107)
      {
        this.activity.filePosition = 0;
        this.activity.hwDecodeFailed = true;
      }
    }
    else
    {
      this.activity.closeRequested = true;
      this.activity.finishProcess2();
    }
  }
}
