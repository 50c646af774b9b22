/*
 * Routes broadcasts for the file explorer by action string: transfer state changes, transfer item
 * lists, and item click and long-click events forwarded to GFileExplorerFragment. An upload state
 * change triggers a request for the current upload items, and the reply arrives as the
 * Transfer_Get_Item action and is handed to the adapter, so those two branches form a request and
 * reply loop through TransferService. Other transfer types and unknown actions are ignored.
 */
package com.fenmevik.activities.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;

class FileExplorerReceiver extends BroadcastReceiver {
    final GFileExplorerFragment fragment;

    FileExplorerReceiver(GFileExplorerFragment paramGFileExplorerFragment) {
        this.fragment = paramGFileExplorerFragment;
    }

    @Override
    public void onReceive(Context arg, Intent paramIntent) {
        String str = paramIntent.getAction();
        Logger.info("GFileExplorerFragment", "action : " + str);

        if ("com.fenmevik.transfer.Transfer_State_Change".equals(str)) {
            TransferItem localTransferItem = (TransferItem) paramIntent.getParcelableExtra("Transfer_Item");
            // Only a non-null upload item triggers the refresh request; download changes and
            // broadcasts without an item are dropped.
            if ((localTransferItem != null) && (localTransferItem.getTransferType() == TransferType.UPLOAD)) {
                TransferService.sendRequestItem(this.fragment.context, null, TransferType.UPLOAD);
            }
        } else if ("com.fenmevik.transfer.Transfer_Get_Item".equals(str)) {
            // Only lists tagged as upload reach the adapter; if the Transfer_Type extra is missing
            // the comparison sees null and nothing happens.
            if ((TransferType) paramIntent.getParcelableExtra("Transfer_Type") == TransferType.UPLOAD) {
                ArrayList localArrayList = paramIntent.getParcelableArrayListExtra("Transfer_Item");
                this.fragment.adapter.setTransferItems(localArrayList);
            }
        } else if ("com.fenmevik.player.file.onclick".equals(str)) {
            // Missing extras fall back to position 0, false for both flags and a null path, and
            // these values go to onItemClick unchanged.
            int i = paramIntent.getIntExtra("position", 0);
            Boolean localBoolean2 = Boolean.valueOf(paramIntent.getBooleanExtra("transfer", false));
            Boolean localBoolean3 = Boolean.valueOf(paramIntent.getBooleanExtra("checked", false));
            String str2 = paramIntent.getStringExtra("path");
            this.fragment.onItemClick(i, localBoolean2.booleanValue(), localBoolean3.booleanValue(), str2);
        } else if ("com.fenmevik.player.file.onlongclick".equals(str)) {
            // Same extraction as the click branch, with the same defaults, but forwarded to
            // onItemLongClick.
            int j = paramIntent.getIntExtra("position", 0);
            Boolean localBoolean1 = Boolean.valueOf(paramIntent.getBooleanExtra("transfer", false));
            Boolean localBoolean4 = Boolean.valueOf(paramIntent.getBooleanExtra("checked", false));
            String str1 = paramIntent.getStringExtra("path");
            this.fragment.onItemLongClick(j, localBoolean1.booleanValue(), localBoolean4.booleanValue(), str1);
        }
    }
}
