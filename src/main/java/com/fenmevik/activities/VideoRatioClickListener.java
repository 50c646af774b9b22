package com.fenmevik.activities;

import android.view.View;
import android.widget.TextView;

import com.solnezo.common.dialog.FragmentDialogChooser;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;

class VideoRatioClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final TextView label;

    VideoRatioClickListener(GPlayerActivity ctx, TextView text)
    {
        activity = ctx;
        label = text;
    }
	
	@Override
	public void onClick(View v)
	{
		// videoRateFlag is passed where the color choosers pass their zero-based position. The
		// label goes with the dialog as its extra.
		final FragmentDialogChooser dialogRetryCount = FragmentDialogChooser.newInstance(
                activity.mChooserListener, 201, StringResourceIds.TITLE_VIDEO_RATE,
                ArrayResIds.array_video_rate, activity.videoRateFlag
                , 1, true);
        dialogRetryCount.setExtra(label);
        dialogRetryCount.show(activity.getSupportFragmentManager(),
				"DIALOG_CHOOSER_VIDEO_RATIO");
	}
	
}
