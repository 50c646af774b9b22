/*
 * Zeroes both subtitle sync values, saves them and shows "0.0". It then resets syncAdjustmentIndex
 * to the first entry of flag_subtitle_sync_adjustment and reapplies the subtitle settings.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.EditText;

import com.fenmevik.gomplayer.ArrayResIds;

class SubtitleSyncResetClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final EditText syncEdit;

    SubtitleSyncResetClickListener(GPlayerActivity ctx, EditText edit)
    {
        activity = ctx;
        syncEdit = edit;
    }

    @Override
    public void onClick(View v)
    {
        // subtitleSyncAccum is cleared together with subtitleSyncMs before saving, so
        // saveSubtitleSync runs with both at zero.
        activity.subtitleSyncAccum = 0.0f;
        activity.subtitleSyncMs = 0;
        activity.saveSubtitleSync();

        final String syncDelay = String.format("%.1f", (float) activity.subtitleSyncMs / 1000.0f);
        syncEdit.setText(syncDelay);

        final String os = String.format("%d", activity.subtitleSyncMs / 1000);
        activity.syncAdjustmentIndex = Integer.parseInt(activity.getResources().getStringArray(
                ArrayResIds.flag_subtitle_sync_adjustment)[0]);
        // Runs last, after every field above has already been reset.
        activity.applySubtitleSettings();
    }

}
