/*
 * Fills in the player UI once MediaPlayer is prepared. The duration sets the seek bar range, and
 * the elapsed and remaining times are shown. The display rate is then applied and gestures are
 * turned back on. After five seconds, a message asks uiHandler to toggle the UI controls.
 */
package com.fenmevik.activities;

import android.media.MediaPlayer;

import com.solnezo.common.player.ControlCode;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener
{
    final GPlayerActivity activity;

    MediaPlayerPreparedListener(GPlayerActivity ctx)
    {
        activity = ctx;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        activity.durationMs = mp.getDuration();
        Logger.debug("JAVA:GPlayerActivity", "H/W LISTENER __ mpPrepared :: duration = " + activity.durationMs);
        activity.seekBar.setMax(activity.durationMs);
        Logger.debug("JAVA:GPlayerActivity", "H/W LISTENER __ mpPrepared :: position = " + activity.filePosition);
        // Integer division truncates to whole seconds: for example, a duration of 125000 ms and a
        // filePosition of 30999 ms show 30 s elapsed and 94 s remaining.
        long playTime = activity.filePosition / 1000;
        activity.currentTimeText.setText(CommonUtil.formatDuration(playTime));
        playTime = (activity.durationMs - activity.filePosition) / 1000;
        activity.positionTextView.setText(CommonUtil.formatDuration(playTime));

        activity.changeDisplayRate();
        activity.gestureEnabled = true;
        activity.uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(), 5000L);
    }
}
