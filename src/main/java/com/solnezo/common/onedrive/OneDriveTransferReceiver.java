/*
 * Listens to broadcasts for the OneDrive list fragment. It reacts to transfer state changes,
 * transfer item lists, and row clicks and long clicks, each told apart by the intent action.
 * Download changes trigger a request for the current download list, and a returned list updates
 * the adapter's transfer state. Click actions are passed on to the fragment by row position.
 */
package com.solnezo.common.onedrive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.transfer.TransferService;

import java.util.ArrayList;

class OneDriveTransferReceiver extends BroadcastReceiver {
    final OneDriveListFragment fragment;

    OneDriveTransferReceiver(OneDriveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.fenmevik.transfer.Transfer_State_Change".equals(action)) {
            TransferItem item = intent.getParcelableExtra("Transfer_Item");
            if (item != null) {
                CloudType type = item.getCloudType();
                TransferType transferType = item.getTransferType();
                // Only OneDrive downloads lead to a request; the not-upload test plus the download
                // test leave only DOWNLOAD.
                if (type == CloudType.ONEDRIVE && transferType != TransferType.UPLOAD) {
                    if (transferType == TransferType.DOWNLOAD) {
                        // TransferService is asked for the current OneDrive download items; the
                        // Transfer_Get_Item branch applies such a list.
                        TransferService.sendRequestItem(fragment.context, CloudType.ONEDRIVE, TransferType.DOWNLOAD);
                    }
                }
            }
        } else if ("com.fenmevik.transfer.Transfer_Get_Item".equals(action)) {
            // Lists of any transfer type other than DOWNLOAD are ignored.
            TransferType type = intent.getParcelableExtra("Transfer_Type");
            if (type == TransferType.DOWNLOAD) {
                ArrayList<TransferItem> items = intent.getParcelableArrayListExtra("Transfer_Item");
                fragment.adapter.updateItems(items);
            }
        } else if ("com.fenmevik.player.file.onclick".equals(action)) {
            // A missing position extra falls back to row 0.
            int position = intent.getIntExtra("position", 0);
            fragment.onItemClicked(position);
        } else if ("com.fenmevik.player.file.onlongclick".equals(action)) {
            int position = intent.getIntExtra("position", 0);
            // The "transfer" extra, false when absent, tells the item menu whether to offer
            // cancelling a download.
            Boolean cancel_download = intent.getBooleanExtra("transfer", false);
            fragment.showItemMenu(position, cancel_download);
        }
    }
}
