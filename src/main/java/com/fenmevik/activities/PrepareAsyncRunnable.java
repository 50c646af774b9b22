/*
 * Polls every 100 ms until the activity's surface is ready, then starts the media player's
 * asynchronous prepare once and stops. If prepareAsync throws, a PrepareFailedRunnable is posted
 * to the main looper. Setting running to false ends the wait without preparing.
 */
package com.fenmevik.activities;

import android.os.Handler;

import com.fenmevik.utils.Logger;

class PrepareAsyncRunnable implements Runnable {
    final GPlayerActivity activity;
    boolean running = true;

    PrepareAsyncRunnable(GPlayerActivity gPlayerActivity) {
        this.activity = gPlayerActivity;
    }

    @Override
    public void run() {
        while (this.running) {
            if (!this.activity.surfaceReady) {
                try {
                    // An interrupt is only logged, and the loop keeps polling.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Logger.error("JAVA:GPlayerActivity", e.getMessage(), e);
                }
            } else {
                boolean errorOccured = false;
                try {
                    this.activity.mediaPlayer.prepareAsync();
                } catch (Exception e2) {
                    Logger.error("JAVA:GPlayerActivity", e2.getMessage(), e2);
                    errorOccured = true;
                }
                if (errorOccured) {
                    new Handler(this.activity.getMainLooper()).post(new PrepareFailedRunnable(this));
                }
                this.running = false;
                Logger.verbose("JAVA:GPlayerActivity", "prepareAsync");
                return;
            }
        }
    }
}
