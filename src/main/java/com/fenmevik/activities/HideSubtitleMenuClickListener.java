/*
 * Hides the shared preferenceView on click by setting it to GONE, the same effect as
 * HideInfoPanelClickListener.
 */
package com.fenmevik.activities;

import android.view.View;

class HideSubtitleMenuClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;

    HideSubtitleMenuClickListener(GPlayerActivity ctx)
    {
        activity = ctx;
    }

    @Override
    public void onClick(View v)
    {
        activity.preferenceView.setVisibility(View.GONE);
    }

}
