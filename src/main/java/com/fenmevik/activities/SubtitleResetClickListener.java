/*
 * Restores the five subtitle settings to defaults in one click. The values are first set on the
 * activity, then written into the edit fields and color buttons, then saved through
 * PlayerSettings. Finally, applySubtitleSettings pushes them to the display. Each later step reads
 * the activity fields set at the start, so that order must stay.
 */
package com.fenmevik.activities;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.StringResourceIds;

class SubtitleResetClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final EditText sizeEdit;
    private final EditText posEdit;
    private final EditText syncDelayEdit;
    private final ImageButton subtitleColorButton;
    private final ImageButton strokeColorButton;

    SubtitleResetClickListener(GPlayerActivity ctx, EditText size, EditText pos, EditText sync,
                               ImageButton subtitle, ImageButton stroke)
    {
        activity = ctx;
        sizeEdit = size;
        posEdit = pos;
        syncDelayEdit = sync;
        subtitleColorButton = subtitle;
        strokeColorButton = stroke;
    }

    @Override
    public void onClick(View v)
    {
        // The size and vertical position defaults come from string resources parsed as integers; a
        // non-numeric resource throws NumberFormatException here.
        activity.audioTrackIndex = Integer.parseInt(activity.getString(StringResourceIds.INIT_SUBTITLE_SIZE));
        activity.subtitleBottomDp = Integer.parseInt(activity.getString(StringResourceIds.INIT_SUBTITLE_Y_POS));
        // The stroke size, text color and stroke color defaults are fixed in code rather than read
        // from resources.
        activity.subtitleStrokeSize = 1000;
        activity.subtitleColorIndex = 50;
        activity.subtitleStrokeColorIndex = 0;

        // The third field receives subtitleStrokeSize with one decimal, so the default 1000
        // appears as "1.0".
        final String delay = String.format("%.1f", (float) activity.subtitleStrokeSize / 1000.0f);
        sizeEdit.setText(String.valueOf(activity.audioTrackIndex));
        posEdit.setText(String.valueOf(activity.subtitleBottomDp));
        syncDelayEdit.setText(String.valueOf(delay));

        // Colors are looked up by a resource name built from the index, for example
        // "subtitle_color_50"; if no such resource exists, getIdentifier returns 0 and getColor
        // throws.
        final String resourceName = "subtitle_color_" + activity.subtitleColorIndex;
        final int resourceId = activity.getResources().getIdentifier(resourceName, "color", activity.getPackageName());
        final ColorDrawable colorDrawable = new ColorDrawable(activity.getResources().getColor(resourceId));
        subtitleColorButton.setImageDrawable(colorDrawable);

        final String strokeResourceName = "subtitle_stroke_color_" + activity.subtitleStrokeColorIndex;
        final int strokeResourceId = activity.getResources().getIdentifier(strokeResourceName, "color", activity.getPackageName());
        final ColorDrawable strokeColorDrawable = new ColorDrawable(activity.getResources().getColor(strokeResourceId));
        strokeColorButton.setImageDrawable(strokeColorDrawable);

        PlayerSettings.setSubtitleSize(activity.getBaseContext(), activity.audioTrackIndex);
        PlayerSettings.setSubtitleYPos(activity.getBaseContext(), activity.subtitleBottomDp);
        PlayerSettings.setSubtitleStrokeSize(activity.getBaseContext(), activity.subtitleStrokeSize);
        PlayerSettings.setSubtitleColor(activity.getBaseContext(), activity.subtitleColorIndex);
        PlayerSettings.setSubtitleStroke(activity.getBaseContext(), activity.subtitleStrokeColorIndex);

        // Called last, so the display update runs with every value already stored and saved.
        activity.applySubtitleSettings();
    }

}
