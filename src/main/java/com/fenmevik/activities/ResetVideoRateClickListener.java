/*
 * Resets the display geometry for the current file. Rotation goes back to zero degrees and the
 * aspect ratio to the first entry of the rate arrays; each is saved to the database and applied.
 * The rotation part needs the GL player, while the aspect reset runs either way and ends with
 * changeDisplayRate.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.TextView;

import com.fenmevik.filelist.dao.RotationType;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.DbUtil;

class ResetVideoRateClickListener implements View.OnClickListener {
    final GPlayerActivity activity;
    private final TextView statusText;
    private final TextView rateText;

    ResetVideoRateClickListener(GPlayerActivity gPlayerActivity, TextView txtStatus, TextView txtRate) {
        this.activity = gPlayerActivity;
        this.statusText = txtStatus;
        this.rateText = txtRate;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.glPlayer != null) {
            RotationType ort = RotationType.ROTATION_00;
            // The status label shows the mirror-off text as rotation 0 is stored.
            this.statusText.setText(this.activity.getString(StringResourceIds.txt_video_mirror_off));
            DbUtil.setOrientationByPath(this.activity.database, this.activity.getFilePath(), ort.getDegrees());
            this.activity.glPlayer.setOrientation(ort.getDegrees());
        }
        // Index 0 of flag_video_rate and of array_video_rate must describe the same option, since
        // one sets the flag and the other the label.
        this.activity.videoRateFlag = Integer.parseInt(this.activity.getResources().getStringArray(ArrayResIds.flag_video_rate)[0]);
        this.rateText.setText(this.activity.getResources().getStringArray(ArrayResIds.array_video_rate)[0]);
        DbUtil.setAspectRatioByPath(this.activity.database, this.activity.getFilePath(), this.activity.videoRateFlag);
        this.activity.changeDisplayRate();
    }
}
