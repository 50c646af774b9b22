/*
 * Shows the hardware-codec-unsupported confirm dialog on the activity's fragment manager,
 * reporting to confirmDialogListener with id 102. As a Runnable it can be posted to a Handler
 * instead of run inline.
 */
package com.fenmevik.activities;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.fenmevik.gomplayer.StringResourceIds;

class HwCodecErrorDialogRunnable implements Runnable {
    final GPlayerActivity activity;

    HwCodecErrorDialogRunnable(GPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FragmentDialogConfirm.newInstance(activity.confirmDialogListener, 102, StringResourceIds.dialog_common_title, StringResourceIds.txt_hw_not_support_codec).show(activity.getSupportFragmentManager(), "confirm_dlg");
    }
}
