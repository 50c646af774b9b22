/*
 * Hides the activity's shared preferenceView on click by setting it to GONE, so it no longer takes
 * layout space.
 */
package com.fenmevik.activities;

import android.view.View;

class HideInfoPanelClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;

    HideInfoPanelClickListener(GPlayerActivity ctx)
    {
        activity = ctx;
    }

    @Override
    public void onClick(View v)
    {
        activity.preferenceView.setVisibility(View.GONE);
    }

}
