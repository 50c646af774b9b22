/*
 * Sets the media volume from a vertical seek bar and shows the level in the on-screen notice. Each
 * change cancels the pending NOTIFY_CLEAR message, writes the volume, updates the icon and number,
 * hides the sub text and reposts the clear 1.5 s later. Touch start and stop do nothing.
 */
package com.fenmevik.activities;

import android.media.AudioManager;
import android.view.View;

import com.solnezo.common.player.ControlCode;
import com.fenmevik.activities.uicontrol.VerticalSeekBar;
import com.fenmevik.activities.uicontrol.VerticalSeekBarListener;
import com.fenmevik.gomplayer.DrawableRes;

class VolumeSeekBarListener implements VerticalSeekBarListener {
    final GPlayerActivity activity;

    VolumeSeekBarListener(GPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(VerticalSeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        activity.uiHandler.removeMessages(ControlCode.NOTIFY_CLEAR.getCode());

        // audioManager is fetched from the "audio" system service on first use and reused after
        // that.
        if (activity.audioManager == null)
            activity.audioManager = (AudioManager) activity.getSystemService("audio");

        try {
            // Stream 3 is AudioManager.STREAM_MUSIC, and flag 0 shows no system volume UI. The
            // bar's progress is passed directly as the stream volume index. A failure is printed
            // and the UI below still updates.
            activity.audioManager.setStreamVolume(3, progress, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The level is kept in brightnessLevel. 0 shows the muted icon and anything above it the
        // sound icon, and the number shown is the rounded level.
        activity.brightnessLevel = progress;
        if (activity.brightnessLevel > 0.0F) {
            activity.notifyIcon.setImageResource(DrawableRes.bul_sound);
        } else {
            activity.notifyIcon.setImageResource(DrawableRes.bul_sound_off);
        }

        activity.currentTimeView.setText(String.valueOf(Math.round(activity.brightnessLevel)));

        activity.notifySubText.setText("");
        activity.notifySubText.setVisibility(View.GONE);
        activity.uiHandler.sendEmptyMessageDelayed(ControlCode.NOTIFY_CLEAR.getCode(), 1500L);
    }
}
