/*
 * Keeps the file list's transfer display in step with TransferService through two broadcast
 * actions. A state-change broadcast for a GOMBRIDGE download does not touch the list; it asks
 * TransferService for the current GOMBRIDGE download items. A Transfer_Get_Item broadcast of type
 * DOWNLOAD carries an item list, which is handed to listView. Other actions, other cloud types and
 * non-download transfers are ignored.
 */
package com.fenmevik.activities.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;

class GBridgeTransferReceiver extends BroadcastReceiver {
    final GBridgeFragment fragment;
    GBridgeTransferReceiver(final GBridgeFragment gFragment) {
        fragment = gFragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        final String action = intent.getAction();
        Logger.info("JAVA::GBridgeFragment", "action : " + action);

        if("com.fenmevik.transfer.Transfer_State_Change".equals(action)) {
            final TransferItem refreshItem =
                    (TransferItem) intent.getParcelableExtra("Transfer_Item");

            // A null item, or any transfer that is not a GOMBRIDGE download, causes no request.
            if(refreshItem != null &&
                    refreshItem.getCloudType() == TransferItem.CloudType.GOMBRIDGE &&
                    refreshItem.getTransferType() == TransferItem.TransferType.DOWNLOAD) {
                TransferService.sendRequestItem(
                        fragment.context,
                        TransferItem.CloudType.GOMBRIDGE,
                        TransferItem.TransferType.DOWNLOAD);
            }
        } else if("com.fenmevik.transfer.Transfer_Get_Item".equals(action)) {
            final TransferItem.TransferType type =
                    (TransferItem.TransferType) intent.getParcelableExtra("Transfer_Type");

            if(type == TransferItem.TransferType.DOWNLOAD) {
                final ArrayList<TransferItem> result =
                        intent.getParcelableArrayListExtra("Transfer_Item");

                // The list is passed on as read; it is null if the broadcast has no Transfer_Item
                // extra.
                fragment.listView.setTransferItems(result);
            }
        }
    }
}
