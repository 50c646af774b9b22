/*
 * While isAtEnd stays true, sends message 1234 to the activity's popup handler about every 10 ms.
 * The loop exits once that flag clears.
 */
package com.fenmevik.activities;

class ProgressPollRunnable implements Runnable {
    final GPlayerActivity activity;

    ProgressPollRunnable(GPlayerActivity gPlayerActivity) {
        this.activity = gPlayerActivity;
    }

    @Override
    public void run() {
        while (this.activity.isAtEnd) {
            this.activity.popup.sendEmptyMessage(1234);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }
}
