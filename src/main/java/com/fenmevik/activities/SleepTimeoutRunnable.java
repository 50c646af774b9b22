/*
 * Runs on the UI thread when the sleep timer fires: sets keepPlaying to true and only then calls
 * the activity's finishProcess2.
 */
package com.fenmevik.activities;

class SleepTimeoutRunnable implements Runnable {
    final SleepTimerTask task;

    SleepTimeoutRunnable(SleepTimerTask sleepTimerTask) {
        this.task = sleepTimerTask;
    }

    @Override
    public void run() {
        this.task.activity.keepPlaying = true;
        this.task.activity.finishProcess2();
    }
}
