/*
 * Updates the FTP list's transfer items from transfer-service broadcasts. A Transfer_State_Change
 * whose item is an FTP download triggers TransferService.sendRequestItem for FTP downloads. A
 * Transfer_Get_Item broadcast carrying the DOWNLOAD type hands its Transfer_Item list to
 * fragment.listView.setTransferItems. Other actions, clouds and transfer types are ignored.
 */
package com.fenmevik.activities.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;

class TransferStateReceiver extends BroadcastReceiver {
    final GFTPListFragment fragment;

    TransferStateReceiver(GFTPListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.error("", "HSY Broadcast Action : " + action);
        if ("com.fenmevik.transfer.Transfer_State_Change".equals(action)) {
            TransferItem transferItem = intent.getParcelableExtra("Transfer_Item");
            // A state change with a missing item, another cloud type or a non-download transfer
            // sends no request.
            if(transferItem != null) {
                if (transferItem.getCloudType() == TransferItem.CloudType.NETWORK_FTP &&
                        transferItem.getTransferType() == TransferItem.TransferType.DOWNLOAD) {
                    TransferService.sendRequestItem(fragment.context, TransferItem.CloudType.NETWORK_FTP, TransferItem.TransferType.DOWNLOAD);
                }
            }
        } else if ("com.fenmevik.transfer.Transfer_Get_Item".equals(action)) {
            TransferItem.TransferType transferType = intent.getParcelableExtra("Transfer_Type");
            if (transferType == TransferItem.TransferType.DOWNLOAD) {
                ArrayList<TransferItem> items = intent.getParcelableArrayListExtra("Transfer_Item");
                fragment.listView.setTransferItems(items);
            }
        }
    }
}
