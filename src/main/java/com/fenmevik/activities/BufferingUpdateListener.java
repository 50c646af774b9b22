/*
 * Reflects the media player's buffering percentage as the seek bar's secondary progress.
 */
package com.fenmevik.activities;

import android.media.MediaPlayer;

import com.fenmevik.utils.Logger;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final GPlayerActivity activity;

    BufferingUpdateListener(GPlayerActivity gPlayerActivity) {
        this.activity = gPlayerActivity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferedPercent) {
        Logger.debug("JAVA:GPlayerActivity", "H/W LISTENER __ mpBufferingUpdate :: bufferedPercent = " + bufferedPercent);
        // The integer division runs first, so a max of 250 gives 2 per percent and 50% shows as
        // 100, not 125.
        this.activity.seekBar.setSecondaryProgress((this.activity.seekBar.getMax() / 100) * bufferedPercent);
    }
}
