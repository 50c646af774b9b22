/*
 * Stops the transfer service once its transfer thread exists, has terminated and holds no active
 * transfers. It then disconnects the media scanner, closes and drops the database, releases any
 * held wifi and wake locks, clears the thread reference and calls stopSelf. When the check fails,
 * it posts a ShutdownRetryTask one second later.
 */
package com.fenmevik.transfer;

import android.os.Handler;

import com.fenmevik.utils.Logger;

class ServiceShutdownTask
implements Runnable {
    final TransferService service;

    ServiceShutdownTask(TransferService transferService) {
        this.service = transferService;
    }

    @Override
    public void run() {
        // A null transferThread also fails this test, so a service that never started a thread is
        // not stopped here; it goes to the retry path instead.
        if (this.service.transferThread != null && this.service.transferThread.getState() == Thread.State.TERMINATED && this.service.transferThread.getActiveTransfers().size() == 0) {
            Logger.info("Service::TransferService", "closeDB");
            this.service.mediaScanner.disconnect();
            if (this.service.databaseHelper != null) {
                this.service.databaseHelper.close();
                this.service.databaseHelper = null;
            }
            this.service.database = null;
            if (this.service.wifiLock != null && this.service.wifiLock.isHeld()) {
                Logger.debug("Service::TransferService", "wifiLock release");
                this.service.wifiLock.release();
                this.service.wifiLock = null;
            }
            if (this.service.wakeLock != null && this.service.wakeLock.isHeld()) {
                Logger.debug("Service::TransferService", "wifiLock release");
                this.service.wakeLock.release();
                this.service.wakeLock = null;
            }
            this.service.transferThread = null;
            this.service.stopSelf();
            return;
        }
        // Transfers are still running, so check again a second later
        new Handler().postDelayed((Runnable)new ShutdownRetryTask(this), 1000L);
    }
}
