/*
 * Closes the seek-interval fragment, allowing state loss, whenever its dialog is cancelled.
 */
package com.solnezo.common.dialog;

import android.content.DialogInterface;

class SeekIntervalCancelListener implements DialogInterface.OnCancelListener {

    final FragmentDialogSeekInterval fragment;

    SeekIntervalCancelListener(FragmentDialogSeekInterval seekInterval) {
        fragment = seekInterval;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        fragment.dismissAllowingStateLoss();
    }
}
