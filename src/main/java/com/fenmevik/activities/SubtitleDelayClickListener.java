/*
 * Steps the shared subtitleStrokeSize down or up by 500 when an arrow view is clicked, then
 * clamps, shows and saves it.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.EditText;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.ViewIds;

class SubtitleDelayClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final EditText editText;

    SubtitleDelayClickListener(GPlayerActivity ctx, EditText text)
    {
        activity = ctx;
        editText = text;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == ViewIds.value_iv_down)
            activity.subtitleStrokeSize -= 500;
        else if (v.getId() == ViewIds.value_iv_up)
            activity.subtitleStrokeSize += 500;

        // Kept within 0..15000; a click from any other view id skips the step but is still
        // clamped, reformatted and saved.
        if (activity.subtitleStrokeSize < 0)
            activity.subtitleStrokeSize = 0;
        else if (activity.subtitleStrokeSize > 15000)
            activity.subtitleStrokeSize = 15000;

        // Shown in thousandths with one decimal: 1500 becomes "1.5" and 15000 becomes "15.0".
        final String text = String.format("%.1f", (float) activity.subtitleStrokeSize / 1000.0f);
        editText.setText(text);
        PlayerSettings.setSubtitleStrokeSize(activity.getBaseContext(), activity.subtitleStrokeSize);
    }

}
