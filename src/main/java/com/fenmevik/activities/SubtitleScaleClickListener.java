/*
 * Steps the GL player's playback speed by 0.1 when an arrow view is clicked, then clamps, applies,
 * saves and shows it. Nothing happens when glPlayer is null.
 */
package com.fenmevik.activities;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.fenmevik.gomplayer.ViewIds;

class SubtitleScaleClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final EditText editText;

    SubtitleScaleClickListener(GPlayerActivity ctx, EditText text)
    {
        activity = ctx;
        editText = text;
    }

    @Override
    public void onClick(View v)
    {
        float upperSpeed = 2.0f;
        float lowerSpeed = 0.5f;
        // On devices below API 19 the upper limit is 1.8 instead of 2.0; the lower limit stays
        // 0.5.
        if (Build.VERSION.SDK_INT < 19)
            upperSpeed = 1.8f;

        if (activity.glPlayer != null)
        {
            if (v.getId() == ViewIds.value_iv_down)
                activity.playbackSpeed -= 0.1f;
            else if (v.getId() == ViewIds.value_iv_up)
                activity.playbackSpeed += 0.1f;

            // The comparisons are inclusive, so any value at or past a limit is set to exactly
            // that limit.
            if (activity.playbackSpeed <= lowerSpeed)
                activity.playbackSpeed = lowerSpeed;
            else if (activity.playbackSpeed >= upperSpeed)
                activity.playbackSpeed = upperSpeed;

            activity.glPlayer.setPlaySpeed(activity.playbackSpeed);
            activity.savePlaybackSpeed();

            final String text = String.format("%.1f", activity.playbackSpeed);
            editText.setText(text);
        }
    }

}
