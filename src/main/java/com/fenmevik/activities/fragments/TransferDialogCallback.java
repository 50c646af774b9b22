/*
 * Acts on the onFirst answer of the transfer list's confirm dialogs, choosing by the request code
 * the dialog was created with. Branches 100 and 102 look the dialog up again by its fragment tag
 * to read the arguments and payload it was shown with. Code 100 re-sends a download after the 3G
 * alert, 101 calls startAllTransfers, and 102 cancels one item.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.TransferState;
import com.fenmevik.transfer.TransferService;

class TransferDialogCallback extends ChooserCallback {

    final GTransferListFragment fragment;

    TransferDialogCallback(final GTransferListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onFirst(final int requestCode) {
        if (requestCode == 100) {
            final FragmentDialogConfirm confirm = (FragmentDialogConfirm) fragment
                    .getFragmentManager().findFragmentByTag(
                            "DIALOG_CONFIRM_ALERT_3G");

            // If the lookup returns null, for example because the dialog fragment is already gone,
            // this branch does nothing.
            if (confirm != null) {

                final String callfrom = confirm.getArguments().getString(
                        "callfrom");
                if (callfrom != null) {
                    final boolean canUseMobile = confirm.getArguments()
                            .getBoolean("canUseMobile", false);
                    // A missing canUseMobile argument counts as false, and in that case the 3G
                    // notification setting is turned on before the payload is handled.
                    if (!canUseMobile) {
                        PlayerSettings.setUse3gNotification(fragment.context,
                                true);
                    }

                    if (callfrom.equals("requestDOWNLOAD")) {
                        final TransferItem item = (TransferItem) confirm.getPayload();
                        // The payload item is put back to WAIT before it is sent, so the service
                        // receives it as waiting rather than in the state it had when the dialog
                        // opened.
                        item.setState(TransferState.WAIT);

                        TransferService.sendAddItem(fragment.context, item);
                    } else if (callfrom.equals("requestStreamingNetworkCheck")) {
                    }
                }
            }
        } else if (requestCode == 101) {
            fragment.startAllTransfers();
        } else if (requestCode == 102) {
            final FragmentDialogConfirm confirm = (FragmentDialogConfirm) fragment
                    .getFragmentManager().findFragmentByTag(
                            "DIALOG_CONFIRM_TRANSFER_CANCEL");

            if (confirm != null) {
                // TransferItemClickListener sets this payload when it shows a dialog with this tag
                // for a WAIT, START or TRANSFER item.
                final TransferItem item = (TransferItem) confirm.getPayload();
                TransferService.sendCancelItem(fragment.context, item);
            }
        }
    }
}
