/*
 * Shows the unsupported-codec confirm dialog for the player error path. It reaches the activity
 * through the listener that posted it and reports the user's choice to confirmDialogListener under
 * id 103.
 */
package com.fenmevik.activities;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.fenmevik.gomplayer.StringResourceIds;

class ErrorDialogRunnable implements Runnable {
    final ErrorDialogListener errorListener;

    ErrorDialogRunnable(ErrorDialogListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        // Uses the same "confirm_dlg" tag as HwCodecErrorDialogRunnable, which passes id 102 and
        // no empty-string argument.
        FragmentDialogConfirm.newInstance(errorListener.activity.confirmDialogListener, 103, StringResourceIds.dialog_common_title, StringResourceIds.txt_not_support_codec, "", StringResourceIds.dialog_ok).show(errorListener.activity.getSupportFragmentManager(), "confirm_dlg");
    }
}
