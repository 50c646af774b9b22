/*
 * Sleep timer task that acts only when the static resumePending flag is set. It then gives the
 * activity a result carrying a sleep extra and passes finishing to runOnUiThread, since the timer
 * runs on its own thread.
 */
package com.fenmevik.activities;

import android.content.Intent;

import java.util.TimerTask;

public class SleepTimerTask extends TimerTask {
    final GPlayerActivity activity;

    public SleepTimerTask(GPlayerActivity gPlayerActivity) {
        this.activity = gPlayerActivity;
    }

    @Override
    public void run() {
        if (GPlayerActivity.resumePending) {
            Intent intent = new Intent().putExtra("sleep", true);
            this.activity.setResult(-1, intent);
            this.activity.runOnUiThread(new SleepTimeoutRunnable(this));
        }
    }
}
