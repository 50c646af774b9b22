/*
 * Opens a chooser dialog for the subtitle text color, with the current color preselected and the
 * color button handed to the dialog as its extra.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.ImageButton;

import com.solnezo.common.dialog.FragmentDialogChooser;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;

class SubtitleColorClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final ImageButton colorButton;

    SubtitleColorClickListener(GPlayerActivity ctx, ImageButton btn)
    {
        activity = ctx;
        colorButton = btn;
    }

    @Override
    public void onClick(View v)
    {
        // The first entry of flag_subtitle_color is the stored value for chooser position 0, so
        // subtracting it gives a zero-based position; for example, a first entry of 10 and a
        // stored index of 12 open the chooser on position 2.
        final int offset = Integer.parseInt(activity.getResources().getStringArray(ArrayResIds.flag_subtitle_color)[0]);
        final int index = activity.subtitleColorIndex - offset;
        final FragmentDialogChooser dialogColor = FragmentDialogChooser.newInstance(activity.mChooserListener,
                202, StringResourceIds.TITLE_SUBTITLE_COLOR, ArrayResIds.array_subtitle_color,
                index, 3, true);
        dialogColor.setExtra(colorButton);
        dialogColor.show(activity.getSupportFragmentManager(), "DIALOG_CHOOSER_SUBTITLE_TEXT_COLOR");
    }
}
