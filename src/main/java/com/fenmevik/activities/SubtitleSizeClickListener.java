/*
 * Steps the value held in audioTrackIndex down or up by one when an arrow view is clicked. It
 * clamps the value to 5..50, shows it, saves it as the subtitle size and reapplies the subtitle
 * settings.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.EditText;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.ViewIds;

class SubtitleSizeClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final EditText editText;

    SubtitleSizeClickListener(GPlayerActivity ctx, EditText text)
    {
        activity = ctx;
        editText = text;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == ViewIds.value_iv_down)
            activity.audioTrackIndex--;
        else if (v.getId() == ViewIds.value_iv_up)
            activity.audioTrackIndex++;

        // This is the same 5..50 range that SubtitleSizeTextWatcher enforces on typed input; for
        // example, 50 plus a click on up stays 50.
        if (activity.audioTrackIndex < 5)
            activity.audioTrackIndex = 5;
        else if (activity.audioTrackIndex > 50)
            activity.audioTrackIndex = 50;

        editText.setText(String.valueOf(activity.audioTrackIndex));
        PlayerSettings.setSubtitleSize(activity.getBaseContext(), activity.audioTrackIndex);

        activity.applySubtitleSettings();
    }

}
