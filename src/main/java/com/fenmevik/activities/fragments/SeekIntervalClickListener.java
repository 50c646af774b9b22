/*
 * Click handler attached to the seek-interval dialog. It keeps the previous interval in the
 * fragment's backup field, saves the dialog's current value, dismisses the dialog and lets the
 * fragment update its close button.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.solnezo.common.dialog.FragmentDialogSeekInterval;
import com.solnezo.common.player.PlayerSettings;

class SeekIntervalClickListener implements View.OnClickListener {
    private final FragmentDialogSeekInterval interval;

    final GPreferenceFragment fragment;

    SeekIntervalClickListener(final GPreferenceFragment fragment,
                              final FragmentDialogSeekInterval interval) {
        this.fragment = fragment;
        this.interval = interval;
    }

    @Override
    public void onClick(final View v) {
        // This read comes before the write, so the backup holds the interval that was in effect
        // before the click.
        fragment.mBackupSeekInterval = PlayerSettings
                .getSeekIntervalTime(fragment.context);
        PlayerSettings.setSeekIntervalTime(fragment.context,
                interval.getValue());
        interval.dismiss();
        fragment.findCloseButton();
    }
}
