/*
 * Dialog callback for the notice screen. Choosing either the first or the last button finishes
 * GNotifyActivity, and the dialog id is ignored.
 */
package com.fenmevik.activities;

import com.solnezo.common.dialog.ChooserCallback;

class NotifyDialogListener extends ChooserCallback {
    final GNotifyActivity activity;

    NotifyDialogListener(GNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFirst(int id) {
        activity.finish();
    }

    @Override
    protected void onLast(int id) {
        activity.finish();
    }
}
