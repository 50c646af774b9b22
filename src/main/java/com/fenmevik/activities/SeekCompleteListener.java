/*
 * Finishes a hardware seek. It clears the seeking and restart flags, cancels pending what=1
 * progress messages, and syncs the seek bar and both time labels to the player's position. Then it
 * resumes or pauses.
 */
package com.fenmevik.activities;

import android.media.MediaPlayer;

import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final GPlayerActivity activity;

    SeekCompleteListener(GPlayerActivity gPlayerActivity) {
        this.activity = gPlayerActivity;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        this.activity.isSeeking = false;
        this.activity.isRestartPending = false;
        this.activity.progressHandler.removeMessages(1);
        int currentPosition = mp.getCurrentPosition();
        Logger.debug("JAVA:GPlayerActivity", "H/W LISTENER __ mpSeekComplete :: current = " + currentPosition);
        this.activity.seekBar.setProgress(currentPosition);
        this.activity.currentTimeText.setText(CommonUtil.formatDuration((long) (currentPosition / 1000)));
        // This label shows the remaining time: a duration of 90000 ms at position 30500 gives
        // 59500 ms, or 59 seconds.
        this.activity.positionTextView.setText(CommonUtil.formatDuration((long) ((this.activity.durationMs - currentPosition) / 1000)));
        // With isSeekingSync set, playback stays paused after the seek.
        if (this.activity.isSeekingSync) {
            mp.pause();
        } else {
            mp.start();
        }
    }
}
