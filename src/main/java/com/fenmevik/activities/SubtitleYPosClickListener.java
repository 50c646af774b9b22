/*
 * Moves the subtitle position by one when an arrow view is clicked, shows the new value and saves
 * it through setSubtitleYPos.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.EditText;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.ViewIds;

class SubtitleYPosClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final EditText editText;

    SubtitleYPosClickListener(GPlayerActivity ctx, EditText text)
    {
        activity = ctx;
        editText = text;
    }

    @Override
    public void onClick(View v)
    {
        // Unlike the size control, there is no clamp here and applySubtitleSettings is not called;
        // for example, 0 minus one step gives -1.
        if (v.getId() == ViewIds.value_iv_down)
            activity.subtitleBottomDp--;
        else if (v.getId() == ViewIds.value_iv_up)
            activity.subtitleBottomDp++;

        editText.setText(String.valueOf(activity.subtitleBottomDp));
        PlayerSettings.setSubtitleYPos(activity.getBaseContext(), activity.subtitleBottomDp);
    }

}
