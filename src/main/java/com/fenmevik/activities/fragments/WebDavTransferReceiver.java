/*
 * Listens for transfer-service broadcasts for GWebDAVListFragment. A state change of a WebDAV
 * download asks TransferService for the current WebDAV download items. A Transfer_Get_Item
 * broadcast of DOWNLOAD type passes its item list to the list view, so the list's transfer state
 * follows each change. Changes for other cloud types and for uploads are ignored.
 */
package com.fenmevik.activities.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;

class WebDavTransferReceiver extends BroadcastReceiver {

	final GWebDAVListFragment fragment;

	WebDavTransferReceiver(GWebDAVListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.error("", "XYZ  action : " + action);
		if ("com.fenmevik.transfer.Transfer_State_Change".equals(action)) {
			TransferItem changedItem = intent.getParcelableExtra("Transfer_Item");
			if (changedItem != null) {
				if (changedItem.getCloudType() == TransferItem.CloudType.NETWORK_WEBDAV) {
					if (changedItem.getTransferType() == TransferItem.TransferType.DOWNLOAD) {
						TransferService.sendRequestItem(fragment.context, TransferItem.CloudType.NETWORK_WEBDAV,
								TransferItem.TransferType.DOWNLOAD);
					}
				}
			}
		} else if ("com.fenmevik.transfer.Transfer_Get_Item".equals(action)) {
			// Only DOWNLOAD item lists reach the list view; other types are dropped.
			TransferItem.TransferType type = intent.getParcelableExtra("Transfer_Type");
			if (type == TransferItem.TransferType.DOWNLOAD) {
				ArrayList<TransferItem> items = intent.getParcelableArrayListExtra("Transfer_Item");
				fragment.listView.setTransferItems(items);
			}
		}
	}
	
}
