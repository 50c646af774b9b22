/*
 * Shows a short toast saying the requested seek position cannot be reached. SeekListener posts it,
 * and the activity is reached through that listener.
 */
package com.fenmevik.activities;

import android.widget.Toast;

import com.fenmevik.gomplayer.StringResourceIds;

class SeekErrorToastRunnable implements Runnable {
    final SeekListener seekListener;

    SeekErrorToastRunnable(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    @Override
    public void run() {
        Toast.makeText(seekListener.activity.getBaseContext(), StringResourceIds.toast_impossible_seek_position, Toast.LENGTH_SHORT).show();
    }
}
