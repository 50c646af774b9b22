/*
 * Feeds transfer and row broadcasts into the list fragment that owns it. A state change for a UBOX
 * item refreshes the list after an upload, or asks TransferService for the UBOX downloads after a
 * download. A Transfer_Get_Item broadcast with type DOWNLOAD replaces the adapter's transfer
 * items. Row click and long-click broadcasts go to the fragment with their position and flags.
 */
package com.fenmevik.activities.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;

class UBoxListReceiver extends BroadcastReceiver {
    final GUPlusBoxListFragment fragment;

    UBoxListReceiver(final GUPlusBoxListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(@SuppressWarnings("unused") final Context context,
                          final Intent intent) {
        final String action = intent.getAction();
        Logger.info("JAVA::GUPlusBoxListFragment", "action : " + action);
        // The constant is on the left of equals, so a null action matches nothing instead of
        // throwing.
        if ("com.fenmevik.transfer.Transfer_State_Change".equals(action)) {
            final TransferItem item = intent
                    .getParcelableExtra("Transfer_Item");
            // A missing item extra, or an item from another cloud type, is ignored.
            if (item != null && item.getCloudType() == CloudType.UBOX) {
                if (item.getTransferType() == TransferType.UPLOAD) {
                    fragment.refreshList();
                } else if (item.getTransferType() == TransferType.DOWNLOAD) {
                    TransferService.sendRequestItem(fragment.context,
                            CloudType.UBOX, TransferType.DOWNLOAD);
                }
            }
        } else if ("com.fenmevik.transfer.Transfer_Get_Item".equals(action)) {
            // The type is read as a Parcelable extra. Any type other than DOWNLOAD, including a
            // missing one, leaves the adapter unchanged.
            final TransferType type = intent
                    .getParcelableExtra("Transfer_Type");
            if (type == TransferType.DOWNLOAD) {
                final ArrayList<TransferItem> items = intent
                        .getParcelableArrayListExtra("Transfer_Item");
                fragment.adapter.setTransferItems(items);
            }
        } else if ("com.fenmevik.player.file.onclick".equals(action)) {
            // Missing extras default to position 0 and false flags, so a broadcast without them
            // acts on the first row.
            final int position = intent.getIntExtra("position", 0);
            final boolean isTransferItem = intent.getBooleanExtra("transfer",
                    false);
            final boolean isChecked = intent.getBooleanExtra("checked", false);
            fragment.onItemCheck(position, isTransferItem, isChecked);
        } else if ("com.fenmevik.player.file.onlongclick".equals(action)) {
            // A long click goes to onItemClick and carries no checked flag, while a plain click
            // goes to onItemCheck with one.
            final int position = intent.getIntExtra("position", 0);
            final boolean isTransferItem = intent.getBooleanExtra("transfer",
                    false);
            fragment.onItemClick(position, isTransferItem);
        }
    }

}
