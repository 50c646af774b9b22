/*
 * Wraps the activity's showPlaybackOptions in a Runnable so it can be queued and run later.
 */
package com.fenmevik.activities;

class ShowPlaybackOptionsRunnable implements Runnable {
    final GPlayerActivity activity;

    ShowPlaybackOptionsRunnable(GPlayerActivity gPlayerActivity) {
        this.activity = gPlayerActivity;
    }

    @Override
    public void run() {
        this.activity.showPlaybackOptions();
    }
}
