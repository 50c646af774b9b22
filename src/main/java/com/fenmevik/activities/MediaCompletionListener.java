/*
 * Completion listener for the hardware MediaPlayer; it only logs a debug line when playback ends
 * and changes no activity state.
 */
package com.fenmevik.activities;

import android.media.MediaPlayer;

import com.fenmevik.utils.Logger;

class MediaCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final GPlayerActivity activity;

  MediaCompletionListener(GPlayerActivity paramGPlayerActivity)
  {
    this.activity = paramGPlayerActivity;
  }

  @Override
  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    Logger.debug("JAVA:GPlayerActivity", "H/W LISTENER __ mpCompleted :: onCompletion");
  }
}
