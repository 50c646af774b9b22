/*
 * Reacts to GL player seek results. A completed seek clears the seeking and restart flags, drops
 * queued progress messages and redraws the seek bar and labels from the player's real position.
 * The other callback shows a toast instead.
 */
package com.fenmevik.activities;

import android.os.Handler;

import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

class SeekListener implements com.fenmevik.player.opengl.listener.SeekListener {
    final GPlayerActivity activity;

    SeekListener(GPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeek(GLPlayer player) {
        Logger.debug("JAVA:GPlayerActivity", "S/W LISTENER __ glSeekComplete :: onSeekComplete");
        activity.isSeeking = false;
        activity.isRestartPending = false;
        // Queued what=1 messages on progressHandler are removed before the bar is redrawn from the
        // player's position.
        activity.progressHandler.removeMessages(1);
        if (player != null) {
            int current = player.getCurrentPosition();
            Logger.debug("JAVA:GPlayerActivity", "S/W LISTENER __ glSeekComplete :: current = " + current);
            activity.seekBar.setProgress(current);
            activity.currentTimeText.setText(CommonUtil.formatDuration((long) (current / 1000)));
            activity.positionTextView.setText(CommonUtil.formatDuration((long) ((activity.durationMs - current) / 1000)));
            // With isSeekingSync set, playback is paused again right after the seek lands.
            if (activity.isSeekingSync)
                player.pausePlayback();
        }
    }

    @Override
    public void onSeekFinished(GLPlayer player) {
        Logger.debug("JAVA:GPlayerActivity", "S/W LISTENER __ glSeekComplete :: onSeekError");
        // new Handler() binds to the calling thread's looper, so this callback needs a thread that
        // has one. The toast runs 50 ms later on that looper.
        new Handler().postDelayed(new SeekErrorToastRunnable(this), 50L);
    }
}
