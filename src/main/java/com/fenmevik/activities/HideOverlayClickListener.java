/*
 * Click handler that collapses the preference view to GONE, removing it from display and layout
 * whichever view was tapped.
 */
package com.fenmevik.activities;

import android.view.View;

class HideOverlayClickListener implements View.OnClickListener {
    final GPlayerActivity activity;

    HideOverlayClickListener(GPlayerActivity gPlayerActivity) {
        this.activity = gPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.preferenceView.setVisibility(View.GONE);
    }
}
