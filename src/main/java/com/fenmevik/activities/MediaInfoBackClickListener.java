/*
 * Click handler that makes the media-info screen behave as if the system back button were pressed.
 */
package com.fenmevik.activities;

import android.view.View;

class MediaInfoBackClickListener implements View.OnClickListener {
    final GMediaInfoActivity activity;

    MediaInfoBackClickListener(GMediaInfoActivity mediaInfoActivity) {
        this.activity = mediaInfoActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
