/*
 * Handles the service's command broadcasts by comparing the action string. The two finish commands
 * cancel or check pending rows, unregister receivers, interrupt the manager thread and schedule
 * shutdown. Item commands pass their extras to the matching TransferService method, and a list
 * request queries the database and replies through broadcastItemList. It reads the service's
 * package-private database, transferThread and notificationManager fields directly; onCreate sets
 * these before it registers this receiver.
 */
package com.fenmevik.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.fenmevik.transfer.TransferItem.TransferState;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;

class TransferReceiver extends BroadcastReceiver {

	private final static String TAG = "Service::TransferService";

	final TransferService service;

	TransferReceiver(TransferService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.info(TAG, "action : " + action);
		if (action.equals(TransferService.ACTION_SERVICE_FINISH)) {
			Logger.warn(TAG, "TRANSFER_SERVICE_FINISH");

			// Unregistering first stops further commands from reaching this receiver while
			// shutdown proceeds.
			service.unregisterReceivers();

			/*
			 * 전송 대기중인 항목을 취소한다.
			 */
			Cursor c = DbUtil.queryTransfersByState(service.database, TransferState.WAIT.name(),
					null);
			// Every WAIT row is rewritten as CANCEL, and the loop stops on isLast(); the cursor is
			// closed on both the empty and non-empty paths.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (true) {
					TransferItem itm = new TransferItem(c);
					itm.setState(TransferState.CANCEL);
					DbUtil.updateTransfer(service.database, itm);
					if (c.isLast()) {
						c.close();
						break;
					}
					c.moveToNext();
				}
			} else if (c != null) {
				c.close();
			}

			if (service.transferThread != null) {
				service.transferThread.interrupt();
			}

			// Shutdown is posted rather than run here, so the service stops only after this
			// onReceive returns.
			service.stopLater();
		} else if (action.equals(TransferService.ACTION_SERVICE_FINISH_HAS_NO_TRANSFER)) {
			Logger.warn(TAG, "TRANSFER_SERVICE_FINISH_HAS_NO_TRANSFER");

			/*
			 * 전송 대기중인 항목이 있는지 검사한다.
			 */
			Cursor c = DbUtil.queryActiveTransfers(service.database, null);
			// The service stops only when the query finds no active rows; otherwise this command
			// does nothing except close the cursor.
			if (c == null || c.getCount() <= 0) {
				if (c != null) {
					c.close();
				}
				service.unregisterReceivers();

				if (service.transferThread != null) {
					service.transferThread.interrupt();
				}

				service.stopLater();
			} else {
				c.close();
			}
		} else if (action.equals(TransferService.ACTION_ADD_ITEM)) {
			TransferItem item = intent
					.getParcelableExtra(TransferService.EXTRA_ITEM);
			service.addItem(item);
		} else if (action.equals(TransferService.ACTION_REQUEST_ITEM)) {
			TransferItem.CloudType type = intent
					.getParcelableExtra(TransferService.EXTRA_CLOUD_TYPE);
			TransferItem.TransferType itemType = intent
					.getParcelableExtra(TransferService.EXTRA_TYPE);
			ArrayList<TransferItem> list = null;
			Cursor c = null;
			// A null cloud type means the request covers every cloud for the given transfer type.
			if (type == null) {
				c = DbUtil.queryActiveTransfersByType(service.database, itemType.name(), null);
			} else {
				c = DbUtil.queryActiveTransfersByCloudAndType(service.database, type.name(),
						itemType.name(), null);
			}
			// When no rows match, list stays null, and that null is what broadcastItemList sends.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				list = new ArrayList<TransferItem>();
				while (true) {
					list.add(new TransferItem(c));
					if (c.isLast()) {
						break;
					}
					c.moveToNext();
				}
			}
			c.close();

			service.broadcastItemList(itemType, list);
		} else if (action.equals(TransferService.ACTION_CANCEL_ITEM)) {
			TransferItem item = intent
					.getParcelableExtra(TransferService.EXTRA_ITEM);
			service.cancelItem(item);
		} else if (action.equals(TransferService.ACTION_DELETE_ITEM)) {
			ArrayList<TransferItem> items = intent
					.getParcelableArrayListExtra(TransferService.EXTRA_ITEM);
			service.deleteItems(items);
		} else if (action.equals(TransferService.ACTION_NOTIFICATION_CANCEL)) {
			service.notificationManager.cancel(TransferService.NOTIFICATION_ID);
		}
	}
}
