/*
 * On click, makes the given text view visible and sets the extra subtitle layout and the
 * preference view to GONE, removing both from the layout.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.TextView;

class ShowViewClickListener implements View.OnClickListener {
    final GPlayerActivity activity;
    private final TextView targetView;

    ShowViewClickListener(GPlayerActivity gPlayerActivity, TextView txtView) {
        this.activity = gPlayerActivity;
        this.targetView = txtView;
    }

    @Override
    public void onClick(View v) {
        this.targetView.setVisibility(View.VISIBLE);
        this.activity.extraSubtitleLayout.setVisibility(View.GONE);
        this.activity.preferenceView.setVisibility(View.GONE);
    }
}
