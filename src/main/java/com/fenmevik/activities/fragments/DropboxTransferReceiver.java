/*
 * Handles broadcasts for the Dropbox fragment: transfer state changes, transfer item lists, and
 * item click and long click events. Each one is passed to the fragment or its adapter.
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

class DropboxTransferReceiver extends BroadcastReceiver {
	final GDropboxFragment fragment;
	
	DropboxTransferReceiver(GDropboxFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		
		Logger.info("JAVA::GDropboxFragment", "action : " + action);
		
		if ("com.fenmevik.transfer.Transfer_State_Change".equals(action)) {
			final TransferItem transferItem = intent.getParcelableExtra("Transfer_Item");
			
			// A state change with no item attached is ignored.
			if (transferItem == null)
				return;
			
			// Only Dropbox transfers matter. A finished upload reloads the listing, and a download
			// change asks TransferService for the download items again.
			if (transferItem.getCloudType() == CloudType.DROPBOX) {
				
				if (transferItem.getTransferType() == TransferType.UPLOAD) {
					fragment.refresh();
					
				} else if (transferItem.getTransferType() == TransferType.DOWNLOAD) {
					TransferService.sendRequestItem(fragment.context, CloudType.DROPBOX, TransferType.DOWNLOAD);
				}
			}
		} else if ("com.fenmevik.transfer.Transfer_Get_Item".equals(action)) {
			final TransferType type = intent.getParcelableExtra("Transfer_Type");
			
			// Only download lists are handed to the adapter, which uses them to mark rows that are
			// being transferred.
			if (type == TransferType.DOWNLOAD) {
				final ArrayList<TransferItem> transferItems = intent.getParcelableArrayListExtra("Transfer_Item");
				
				fragment.adapter.setTransferItems(transferItems);
			}
			
		} else if ("com.fenmevik.player.file.onclick".equals(action)) {
			// Missing extras default to position 0 and false.
			final int position = intent.getIntExtra("position", 0);
			final boolean isTransferItem = intent.getBooleanExtra("transfer", false);
			final boolean isALLSelected = intent.getBooleanExtra("checked", false);
			
			fragment.onItemAction(position, isTransferItem, isALLSelected);
			
		} else if ("com.fenmevik.player.file.onlongclick".equals(action)) {
			// A long click sends the position and transfer flag to onItemClick, while a plain
			// click sends them to onItemAction.
			final int position = intent.getIntExtra("position", 0);
			final boolean isTransferItem = intent.getBooleanExtra("transfer", false);
			
			fragment.onItemClick(position, isTransferItem);
		}
	}	

}
