/*
 * Resets the GL player's playback speed to 1.0, applies it, shows "1.0" and saves it. Nothing
 * happens when glPlayer is null.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.EditText;

class SubtitleScaleResetClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final EditText editText;

    SubtitleScaleResetClickListener(GPlayerActivity ctx, EditText text)
    {
        activity = ctx;
        editText = text;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.glPlayer != null)
        {
            activity.playbackSpeed = 1.0f;
            activity.glPlayer.setPlaySpeed(activity.playbackSpeed);

            final String text = String.format("%.1f", activity.playbackSpeed);
            editText.setText(text);
            // The speed is saved after the field is updated, the reverse of the order
            // SubtitleScaleClickListener uses.
            activity.savePlaybackSpeed();
        }

    }

}
