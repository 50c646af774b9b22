/*
 * Long-press handler for the previous and next buttons. It sets isNPlayerNeedToStart, then with
 * post action 4 moves to the previous or next file; otherwise it hides the controls for previous
 * and shows them for next.
 */
package com.fenmevik.activities;

import android.view.View;

import com.fenmevik.gomplayer.ViewIds;

class PrevNextLongClickListener implements View.OnLongClickListener {
    final GPlayerActivity activity;

    PrevNextLongClickListener(GPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.isNPlayerNeedToStart = true;
        if (v.getId() == ViewIds.btn_previous) {
            if (activity.getPostAction() == 4)
                activity.playPrevious();
            else
                activity.hideControls();
        } else if (v.getId() == ViewIds.btn_next) {
            if (activity.getPostAction() == 4)
                activity.playNextFile();
            else
                activity.showControls();
        }

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
