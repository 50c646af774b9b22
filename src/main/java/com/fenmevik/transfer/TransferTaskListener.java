/*
 * Receives the lifecycle events of single transfers and keeps the service in step with them.
 * onCancel and onComplete remove the item's source path from the transfer thread's active set and
 * then signal the thread. onFinished writes the item's current state to the database, shows a
 * notification and broadcasts the change. For downloads that reach COMPLETE, CANCEL, ERROR or
 * DELETE, it also asks the media scanner to scan the file in the default storage folder. CANCEL,
 * ERROR, NOT_ENOUGH_STORAGE, NEED_AUTH and DELETE also signal the thread.
 */
package com.fenmevik.transfer;

import com.fenmevik.transfer.listener.TransferListener;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

import java.io.File;

class TransferTaskListener
implements TransferListener {
    final TransferService service;

    TransferTaskListener(TransferService transferService) {
        this.service = transferService;
    }

    /**
     * The logged count is read after the removal, so it shows the transfers still active.
     */
    @Override
    public void onCancel(TransferItem item) {
        this.service.transferThread.getActiveTransfers().remove(item.getSourcePath());
        Logger.debug("Service::TransferService", "mTaskList : cancel " + this.service.transferThread.getActiveTransfers().size());
        this.service.transferThread.signal();
    }

    /**
     * Same removal and signal as onCancel, matched by source path. A path that is not in the set
     * removes nothing, but the signal is still sent.
     */
    @Override
    public void onComplete(TransferItem item) {
        Logger.debug("Service::TransferService", "mTaskList : OnFinish : " + item.getFileName());
        this.service.transferThread.getActiveTransfers().remove(item.getSourcePath());
        this.service.transferThread.signal();
    }

    /**
     * A null item is ignored. States without a case here, such as WAIT, return with no database
     * write or broadcast.
     */
    @Override
    public void onFinished(TransferItem item) {
        if (item != null) {
            switch (item.getState()) {
                default: {
                    return;
                }
                // START writes the row, notifies and broadcasts, but does not signal the transfer
                // thread.
                case START: {
                    DbUtil.updateTransfer(this.service.database, item);
                    this.service.showNotification(item);
                    this.service.broadcastStateChange(item);
                    return;
                }
                // Progress ticks skip the notification. They broadcast only the new size, and only
                // when the update changed at least one row.
                case TRANSFER: {
                    if (DbUtil.updateTransfer(this.service.database, item) > 0) {
                        this.service.broadcastSizeChange(item);
                        return;
                    }
                    // The row no longer exists, so the transfer is treated as deleted
                    item.setState(TransferItem.TransferState.DELETE);
                    this.service.broadcastStateChange(item);
                    return;
                }
                // COMPLETE notifies and broadcasts but does not call signal in this method, unlike
                // the other end states below.
                case COMPLETE: {
                    DbUtil.updateTransfer(this.service.database, item);
                    this.service.showNotification(item);
                    this.service.broadcastStateChange(item);
                    if (item.getTransferType() == TransferItem.TransferType.DOWNLOAD) {
                        // The scanned path joins only the default storage folder and the file
                        // name; for example, folder D and name a.mp4 give D/a.mp4.
                        File file = new File(CommonUtil.getDefaultStoragePath(this.service.getApplicationContext()));
                        File scannedFile = new File(file, item.getFileName());
                        this.service.mediaScanner.scanFile(scannedFile.getAbsolutePath(), null);
                        return;
                    }
                    return;
                }
                // CANCEL and ERROR do the same as COMPLETE, including the media scan for
                // downloads, and then signal the transfer thread.
                case CANCEL: {
                    DbUtil.updateTransfer(this.service.database, item);
                    this.service.showNotification(item);
                    this.service.broadcastStateChange(item);
                    if (item.getTransferType() == TransferItem.TransferType.DOWNLOAD) {
                        File file = new File(CommonUtil.getDefaultStoragePath(this.service.getApplicationContext()));
                        File scannedFile = new File(file, item.getFileName());
                        this.service.mediaScanner.scanFile(scannedFile.getAbsolutePath(), null);
                    }
                    this.service.transferThread.signal();
                    return;
                }
                case ERROR: {
                    DbUtil.updateTransfer(this.service.database, item);
                    this.service.showNotification(item);
                    this.service.broadcastStateChange(item);
                    if (item.getTransferType() == TransferItem.TransferType.DOWNLOAD) {
                        File file = new File(CommonUtil.getDefaultStoragePath(this.service.getApplicationContext()));
                        File scannedFile = new File(file, item.getFileName());
                        this.service.mediaScanner.scanFile(scannedFile.getAbsolutePath(), null);
                    }
                    this.service.transferThread.signal();
                    return;
                }
                // Storage and auth failures do no media scan, even for downloads, but still signal
                // the thread.
                case NOT_ENOUGH_STORAGE: {
                    DbUtil.updateTransfer(this.service.database, item);
                    this.service.showNotification(item);
                    this.service.broadcastStateChange(item);
                    this.service.transferThread.signal();
                    return;
                }
                case NEED_AUTH: {
                    DbUtil.updateTransfer(this.service.database, item);
                    this.service.showNotification(item);
                    this.service.broadcastStateChange(item);
                    this.service.transferThread.signal();
                    return;
                }
                // DELETE removes the row instead of updating it and shows no notification.
                // Downloads are still scanned at their default-storage path.
                case DELETE: {
                    DbUtil.deleteTransfer(this.service.database, item);
                    this.service.broadcastStateChange(item);
                    if (item.getTransferType() == TransferItem.TransferType.DOWNLOAD) {
                        File file = new File(CommonUtil.getDefaultStoragePath(this.service.getApplicationContext()));
                        File scannedFile = new File(file, item.getFileName());
                        this.service.mediaScanner.scanFile(scannedFile.getAbsolutePath(), null);
                    }
                    this.service.transferThread.signal();
                    return;
                }
            }
        }
    }
}
