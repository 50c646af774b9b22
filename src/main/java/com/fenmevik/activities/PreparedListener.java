/*
 * Finishes setting up playback once the GL player reports it is prepared. It sizes the seek bar
 * and time labels from the duration, applies the file's stored orientation and audio stream,
 * reapplies speed and audio sync, and schedules the controls message. A null player instead flags
 * the activity for closing and runs finishProcess2.
 */
package com.fenmevik.activities;

import com.solnezo.common.player.ControlCode;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.opengl.listener.PrepareListener;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

class PreparedListener implements PrepareListener {
    final GPlayerActivity activity;

    PreparedListener(GPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(GLPlayer player) {
        Logger.debug("JAVA:GPlayerActivity", "S/W LISTENER __ glPrepared :: onPrepared");
        // With no player nothing below can run, so the activity is flagged and torn down without
        // touching any UI.
        if (player == null) {
            activity.closeRequested = true;
            activity.finishProcess2();
            return;
        }
        activity.durationMs = player.getDuration();
        Logger.debug("JAVA:GPlayerActivity", "S/W LISTENER __ glPrepared :: duration = " + activity.durationMs);
        activity.seekBar.setMax(activity.durationMs);
        // filePosition and durationMs are milliseconds, and the labels show elapsed and remaining
        // whole seconds. For example, a 90000 ms duration at position 30000 shows 30 s elapsed and
        // 60 s remaining.
        activity.currentTimeText.setText(CommonUtil.formatDuration((long) (activity.filePosition / 1000)));
        activity.positionTextView.setText(CommonUtil.formatDuration((long) ((activity.durationMs - activity.filePosition) / 1000)));
        // Both values are read from the activity's database using the current file path and are
        // applied to glPlayer before speed and sync.
        int audioStreamIdx = DbUtil.getAudioCodecIndexByPath(activity.database, activity.getFilePath());
        int dbOrientation = DbUtil.getOrientationByPath(activity.database, activity.getFilePath());
        Logger.debug("JAVA:GPlayerActivity", "S/W LISTENER __ glPrepared :: audioStreamIdx = " + audioStreamIdx + ", dbOrientation = " + dbOrientation);
        activity.glPlayer.setOrientation(dbOrientation);
        activity.glPlayer.setAudioStream(audioStreamIdx);
        // gestureEnabled is switched on only after preparation succeeds with a non-null player.
        activity.changeDisplayRate();
        activity.gestureEnabled = true;
        // When mediaInfoLoaded is set, speed and sync are applied only if they differ from 1.0 and
        // 0.0. Otherwise speed is applied only when resumeOnFocus is set, and sync only when the
        // audio-sync-save option is on.
        if (activity.mediaInfoLoaded) {
            if (activity.playbackSpeed != 1.0F)
                player.setPlaySpeed(activity.playbackSpeed);
            if (activity.audioSync != 0.0D)
                GPlayerActivity.nativechangeAudioSync(activity.audioSync);
        } else {
            if (activity.resumeOnFocus)
                activity.glPlayer.setPlaySpeed(activity.playbackSpeed);
            if (PlayerSettings.isAudioSyncOptionSave(activity.getBaseContext()))
                GPlayerActivity.nativechangeAudioSync(activity.audioSync);
        }
        // UICONTROL_ONOFF fires after 5 s; SeekBarListener removes and reposts this same message
        // while the user drags.
        activity.uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(), 5000L);
    }
}
