/*
 * Receives results from the activity's chooser dialogs and applies each choice to the playing
 * GPlayerActivity. The first argument of onSubtitleChosen is a request code (200 to 206) that
 * picks which setting changed. The second is the chosen row index, which is mapped through a
 * string-array resource to a stored flag value. Most branches look up the dialog fragment by tag,
 * use its extra view to show the new choice, save it through PlayerSettings or DbUtil, and ask the
 * activity to reapply it. Cancel and error on the decoder chooser resume whichever player was
 * active if playback had been running.
 */
package com.fenmevik.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

class GPlayerChooserCallback extends SubtitleDownloadListener
{
  final GPlayerActivity activity;

  GPlayerChooserCallback(GPlayerActivity paramGPlayerActivity)
  {
    this.activity = paramGPlayerActivity;
  }

  /**
   * Cancelling the decoder chooser (code 206) resumes the player that mDecodeType selects, 0 for
   * mediaPlayer and 1 for glPlayer, only when mWasPlaying is set; other codes are ignored.
   */
  @Override
  protected void onCancel(int paramInt)
  {
    if ((paramInt == 206) && (this.activity.mWasPlaying))
    {
      if (this.activity.mDecodeType == 0)
        this.activity.mediaPlayer.start();
      else if (this.activity.mDecodeType == 1)
        this.activity.glPlayer.start();
    }
  }

  /**
   * An error from the decoder chooser is handled like a cancel: playback resumes on the current
   * player if it was running.
   */
  @Override
  protected void onError(int paramInt)
  {
    if ((paramInt == 206) && (this.activity.mWasPlaying))
    {
      if (this.activity.mDecodeType == 0)
        this.activity.mediaPlayer.start();
      else if (this.activity.mDecodeType == 1)
        this.activity.glPlayer.start();
    }
  }

  /**
   * paramInt2 is used directly as an index into the matching resource arrays, so it must lie
   * within their bounds.
   */
  @Override
  protected void onSubtitleChosen(int paramInt1, int paramInt2)
  {
    if (paramInt1 == 200)
    {
      // Only a changed encoding index triggers a reload: subtitleInfo is cleared so that
      // initSubtitleSettings and initSubtitle2 rebuild subtitles with the new encoding.
      if (PlayerSettings.getSubtitleEncodingIndex(AppContext.getContext()) != paramInt2)
      {
        PlayerSettings.setSubtitleEncodingIndex(AppContext.getContext(), paramInt2);
        this.activity.subtitleInfo = null;
        this.activity.initSubtitleSettings();
        this.activity.initSubtitle2();
      }
    }
    else if (paramInt1 == 201)
    {
      FragmentDialogChooser localChooser = (FragmentDialogChooser)this.activity.getSupportFragmentManager().findFragmentByTag("DIALOG_CHOOSER_VIDEO_RATIO");
      // If the ratio dialog is no longer in the fragment manager, nothing changes, so the flag,
      // label, database and display stay in step.
      if (localChooser != null)
      {
        TextView localTextView = (TextView)localChooser.getExtra();
        if (localTextView != null)
        {
          // flag_video_rate and array_video_rate are parallel arrays: the same index gives the
          // stored flag and the label text. The flag is saved per file path before
          // changeDisplayRate applies it.
          this.activity.videoRateFlag = Integer.parseInt(this.activity.getResources().getStringArray(ArrayResIds.flag_video_rate)[paramInt2]);
          localTextView.setText(this.activity.getResources().getStringArray(ArrayResIds.array_video_rate)[paramInt2]);
          DbUtil.setAspectRatioByPath(this.activity.database, this.activity.getFilePath(), this.activity.videoRateFlag);
          this.activity.changeDisplayRate();
        }
      }
    }
    else if (paramInt1 == 202)
    {
      FragmentDialogChooser localChooser = (FragmentDialogChooser)this.activity.getSupportFragmentManager().findFragmentByTag("DIALOG_CHOOSER_SUBTITLE_TEXT_COLOR");
      if (localChooser != null)
      {
        ImageButton localImageButton = (ImageButton)localChooser.getExtra();
        this.activity.subtitleColorIndex = Integer.parseInt(this.activity.getResources().getStringArray(ArrayResIds.flag_subtitle_color)[paramInt2]);
        PlayerSettings.setSubtitleColor(this.activity, this.activity.subtitleColorIndex);
        // The color resource is found by name, e.g. index 3 looks up subtitle_color_3, so a color
        // resource must exist for every flag value.
        String str = "subtitle_color_" + this.activity.subtitleColorIndex;
        int i = this.activity.getResources().getIdentifier(str, "color", this.activity.getPackageName());
        localImageButton.setImageDrawable(new ColorDrawable(this.activity.getResources().getColor(i)));
        this.activity.applySubtitleSettings();
      }
    }
    else if (paramInt1 == 203)
    {
      FragmentDialogChooser localChooser = (FragmentDialogChooser)this.activity.getSupportFragmentManager().findFragmentByTag("DIALOG_CHOOSER_SUBTITLE_STROKE_COLOR");
      if (localChooser != null)
      {
        ImageButton localImageButton = (ImageButton)localChooser.getExtra();
        this.activity.subtitleStrokeColorIndex = Integer.parseInt(this.activity.getResources().getStringArray(ArrayResIds.flag_subtitle_stroke)[paramInt2]);
        PlayerSettings.setSubtitleStroke(this.activity, this.activity.subtitleStrokeColorIndex);
        // Same name lookup as for the text color, using subtitle_stroke_color_ followed by the
        // stroke index.
        String str = "subtitle_stroke_color_" + this.activity.subtitleStrokeColorIndex;
        int i = this.activity.getResources().getIdentifier(str, "color", this.activity.getPackageName());
        localImageButton.setImageDrawable(new ColorDrawable(this.activity.getResources().getColor(i)));
        this.activity.applySubtitleSettings();
      }
    }
    else if (paramInt1 == 204)
    {
      FragmentDialogChooser localChooser = (FragmentDialogChooser)this.activity.getSupportFragmentManager().findFragmentByTag("DIALOG_CHOOSER_AUDIO_STREAM");
      if (localChooser != null)
      {
        TextView localTextView = (TextView)localChooser.getExtra();
        VideoFileInfo localVideoFileInfo = DbUtil.getFileWithCodecsByPath(this.activity.database, this.activity.getFilePath());
        // The chosen row is translated to that stream's codec index. Nothing happens when it
        // equals the stored selection, and the player switches only after the database update
        // reports at least one changed row.
        int j = localVideoFileInfo.getSelectAudioStreamIndex();
        int k = ((CodecInfo)localVideoFileInfo.getAudioStreams().get(paramInt2)).getCodecIndex();
        if (k != j)
        {
          if (DbUtil.setAudioCodecIndexByPath(this.activity.database, this.activity.getFilePath(), k) > 0)
          {
            // The label shows the chooser row number, while the player receives the codec index k.
            localTextView.setText(String.format("Audio Stream %d", Integer.valueOf(paramInt2)));
            this.activity.glPlayer.setAudioStream(k);
          }
          else
          {
            Logger.warn("JAVA:GPlayerActivity", "updateSelectAudioTrackIndex is failed");
          }
        }
      }
    }
    else if (paramInt1 == 205)
    {
      String[] arrayOfString = this.activity.getResources().getStringArray(ArrayResIds.flag_sleep_timer);
      // A sleep timer flag of 0 clears the icon and forces resumePending to false, so the timer
      // below is cancelled; any other value sets the icon for that index.
      this.activity.mSleepTimerIndex = Integer.parseInt(arrayOfString[paramInt2]);
      if (this.activity.mSleepTimerIndex != 0)
      {
        this.activity.setSleepTimerIcon(this.activity.mSleepTimerIndex);
      }
      else
      {
        this.activity.setSleepTimerIcon(0);
        GPlayerActivity.resumePending = false;
      }
      // The timer length is recomputed first, then the timer is started only when resumePending is
      // still set.
      this.activity.updateSleepTimerMs();
      if (GPlayerActivity.resumePending)
        this.activity.startSleepTimer();
      else
        this.activity.cancelSleepTimer();
    }
    else if ((paramInt1 == 206)
      && ((FragmentDialogChooser)this.activity.getSupportFragmentManager().findFragmentByTag("DIALOG_CHOOSER_CHANGE_DECODER") != null)
      && (this.activity.mDecodeType != paramInt2))
    {
      // The decoder switch runs only when the decoder dialog is still present and the chosen type
      // differs from mDecodeType. Before the new player is prepared, pendingSeekMs saves the
      // position of the player being replaced, falling back to the other player, or -1 when
      // neither exists.
      Message localMessage;
      if (paramInt2 == 0)
      {
        this.activity.decoderLabel.setText("HW");
        if (this.activity.glPlayer != null)
          this.activity.pendingSeekMs = this.activity.glPlayer.getCurrentPosition();
        else if (this.activity.mediaPlayer != null)
          this.activity.pendingSeekMs = this.activity.mediaPlayer.getCurrentPosition();
        else
          this.activity.pendingSeekMs = -1;
        this.activity.prepareMediaPlayer();
        // After preparation, message what 2 with arg1 4 goes to delayHandler;
        // GPlayerDialogCallback sends the same what value with arg1 1 to 3.
        localMessage = this.activity.delayHandler.obtainMessage();
        localMessage.what = 2;
        localMessage.arg1 = 4;
        this.activity.delayHandler.sendMessage(localMessage);
      }
      else if (paramInt2 == 1)
      {
        this.activity.decoderLabel.setText("SW");
        if (this.activity.mediaPlayer != null)
          this.activity.pendingSeekMs = this.activity.mediaPlayer.getCurrentPosition();
        else if (this.activity.glPlayer != null)
          this.activity.pendingSeekMs = this.activity.glPlayer.getCurrentPosition();
        else
          this.activity.pendingSeekMs = -1;
        this.activity.prepareGLPlayer(0);
        localMessage = this.activity.delayHandler.obtainMessage();
        localMessage.what = 2;
        localMessage.arg1 = 4;
        this.activity.delayHandler.sendMessage(localMessage);
      }
    }
  }
}
