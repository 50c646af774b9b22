/*
 * Drives seeking from the progress bar. Touching or dragging pauses playback and marks the
 * activity as seeking, and drags update the time labels but seek only after a move of more than a
 * second. Release issues a final seek and resyncs. seekCommandTime, shared by all three callbacks,
 * holds the last position sent to seekTo.
 */
package com.fenmevik.activities;

import android.widget.SeekBar;

import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.solnezo.common.player.ControlCode;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final GPlayerActivity activity;
    /**
     * Milliseconds of the last seek target issued, used to throttle seeks during a drag.
     */
    int seekCommandTime;

    SeekBarListener(GPlayerActivity activity) {
        this.activity = activity;
        seekCommandTime = 0;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.info("JAVA:GPlayerActivity", "stop seek position (msec)" + seekBar.getProgress());
        activity.isSeeking = false;
        int progress = seekBar.getProgress();
        // A release within 1000 ms of the last target seeks to that target again instead. For
        // example, with a last target of 60000, a release at 60800 seeks to 60000.
        if (Math.abs(progress - seekCommandTime) > 1000) {
            seekCommandTime = progress;
            activity.seekTo(progress);
        } else {
            activity.seekTo(seekCommandTime);
        }

        activity.syncSeekTime();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger.info("JAVA:GPlayerActivity", "start seek");
        // Whichever of this method and the first user onProgressChanged runs first records the
        // start position and pauses. The isSeeking check stops the other from doing it twice.
        if (!activity.isSeeking) {
            seekCommandTime = seekBar.getProgress();
            activity.isSeeking = true;
            activity.pausePlayback();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates made in code, such as SeekListener setting the progress, arrive with fromUser
        // false and are ignored.
        if (!fromUser)
            return;
        if (!activity.isSeeking) {
            seekCommandTime = seekBar.getProgress();
            activity.isSeeking = true;
            activity.pausePlayback();
        } else {
            activity.isSeeking = true;
            activity.currentTimeText.setText(CommonUtil.formatDuration((long) (progress / 1000)));
            activity.positionTextView.setText(CommonUtil.formatDuration((long) ((activity.durationMs - progress) / 1000)));
            // The controls message is removed and reposted so it fires 5 s after the last drag
            // step.
            activity.uiHandler.removeMessages(ControlCode.UICONTROL_ONOFF.getCode());
            // From a last target of 10000, dragging to 10900 only updates the labels. Dragging to
            // 11200 seeks there and makes 11200 the new reference.
            if (Math.abs(progress - seekCommandTime) > 1000) {
                seekCommandTime = progress;
                activity.seekTo(progress);
            }
            activity.uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(), 5000L);
        }
    }
}
