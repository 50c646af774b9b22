/*
 * Carries out the positive answer of the fragment's confirm dialogs, each identified by request
 * code and found again through its fragment tag. Request 100 is the mobile-data warning, which
 * continues either a download or a stream. Request 120 retries a download and request 110 deletes
 * an item. The items to act on travel as the dialog's payload, set when the dialog was shown.
 */
package com.solnezo.common.onedrive;

import com.solnezo.common.player.PlayerSettings;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;

import java.util.ArrayList;

class OneDriveConfirmDialogListener extends ChooserCallback {
    final OneDriveListFragment fragment;

    OneDriveConfirmDialogListener(OneDriveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onFirst(final int requestCode) {
        // A missing dialog or a missing "callfrom" argument makes the confirmation do nothing.
        if (requestCode == 100) {
            FragmentDialogConfirm confirmMobile = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_3G");
            if (confirmMobile != null) {
                String callFrom = confirmMobile.getArguments().getString("callfrom");
                if (callFrom != null) {
                    boolean canUseMobile = confirmMobile.getArguments().getBoolean("canUseMobile", false);

                    // When the dialog was raised without permission to use mobile data, accepting
                    // turns on the mobile-data notification setting.
                    if (!canUseMobile) {
                        PlayerSettings.setUse3gNotification(fragment.context, true);
                    }

                    if (callFrom.equals("DOWNLOAD")) {
                        // For "DOWNLOAD" the payload must be an ArrayList of CloudItem; for
                        // "STREAM" it must be an OneDriveStreamItem.
                        ArrayList<CloudItem> downloadsList = (ArrayList<CloudItem>) confirmMobile.getPayload();
                        fragment.confirmDownload(downloadsList);
                    } else if (callFrom.equals("STREAM")) {
                        // Loading is shown before playback starts. Message 420 is handled by
                        // OneDriveListHandler.
                        fragment.handler.sendEmptyMessage(420);
                        OneDriveStreamItem item = (OneDriveStreamItem) confirmMobile.getPayload();
                        fragment.playVideo(item);
                    }
                }
            }
        } else if (requestCode == 120) {
            FragmentDialogConfirm confirmRetry = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_RETRY_DOWNLOAD");
            if (confirmRetry != null) {
                ArrayList<CloudItem> downloadsList = (ArrayList<CloudItem>) confirmRetry.getPayload();
                fragment.enqueueDownloads(downloadsList);
            }
        } else if (requestCode == 110) {
            // Unlike the other branches, this one does not null-check the dialog and expects the
            // payload to be the CloudItem set by the item menu.
            FragmentDialogConfirm confirmDelete = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_DELETE");
            CloudItem mSeletedItem = (CloudItem) confirmDelete.getPayload();

            fragment.handler.sendEmptyMessage(420);
            // Passing refresh=true makes OneDriveDeleteCallback hide the loading indicator and
            // reload the folder when the call ends.
            fragment.deleteItem(mSeletedItem.getId(), true);
        }
    }

    @Override
    protected void onSecond(final int requestCode) {

    }

    @Override
    protected void onLast(final int requestCode) {
    }

}
