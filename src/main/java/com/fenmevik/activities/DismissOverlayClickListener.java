/*
 * Click handler that hides the activity's preference view with GONE, so it also stops taking up
 * layout space.
 */
package com.fenmevik.activities;

import android.view.View;

class DismissOverlayClickListener implements View.OnClickListener {
    final GPlayerActivity activity;

    DismissOverlayClickListener(GPlayerActivity gPlayerActivity) {
        this.activity = gPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.preferenceView.setVisibility(View.GONE);
    }
}
