/*
 * Opens a chooser dialog for the subtitle stroke color, with the current stroke color preselected
 * and the button handed to the dialog as its extra.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.ImageButton;

import com.solnezo.common.dialog.FragmentDialogChooser;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;

class SubtitleStrokeColorClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final ImageButton colorButton;

    SubtitleStrokeColorClickListener(GPlayerActivity ctx, ImageButton btn)
    {
        activity = ctx;
        colorButton = btn;
    }

    @Override
    public void onClick(View v)
    {
        // The first entry of flag_subtitle_stroke is the stored value for chooser position 0, so
        // the subtraction gives a zero-based position; for example, a first entry of 4 and a
        // stored index of 6 open the chooser on position 2.
        final int offset = Integer.parseInt(activity.getResources().getStringArray(ArrayResIds.flag_subtitle_stroke)[0]);
        final int index = activity.subtitleStrokeColorIndex - offset;
        final FragmentDialogChooser fragment = FragmentDialogChooser.newInstance(activity.mChooserListener,
                203, StringResourceIds.TITLE_SUBTITLE_STROK, ArrayResIds.array_subtitle_stroke,
                index, 4, true);
        fragment.setExtra(colorButton);
        fragment.show(activity.getSupportFragmentManager(), "DIALOG_CHOOSER_SUBTITLE_STROKE_COLOR");
    }
}
