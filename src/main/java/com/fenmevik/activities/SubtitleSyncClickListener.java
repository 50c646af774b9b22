/*
 * Shifts the subtitle sync by 100 ms per click on the arrow views, saves it through the activity
 * and shows the value in seconds.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.EditText;

import com.fenmevik.gomplayer.ViewIds;

class SubtitleSyncClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final EditText syncEdit;

    SubtitleSyncClickListener(GPlayerActivity ctx, EditText edit)
    {
        activity = ctx;
        syncEdit = edit;
    }

    @Override
    public void onClick(View v)
    {
        // No clamp applies, so the offset can go negative; for example, 0 minus one step shows
        // "-0.1".
        if (v.getId() == ViewIds.value_iv_down)
            activity.subtitleSyncMs -= 100;
        else if (v.getId() == ViewIds.value_iv_up)
            activity.subtitleSyncMs += 100;

        activity.saveSubtitleSync();

        final String syncDelay = String.format("%.1f", (float) activity.subtitleSyncMs / 1000.0f);
        syncEdit.setText(syncDelay);

    }

}
