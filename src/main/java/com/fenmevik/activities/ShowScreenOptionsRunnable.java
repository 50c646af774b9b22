/*
 * Defers the activity's showScreenOptions call by packaging it as a Runnable for posting.
 */
package com.fenmevik.activities;

class ShowScreenOptionsRunnable implements Runnable {
    final GPlayerActivity activity;

    ShowScreenOptionsRunnable(GPlayerActivity gPlayerActivity) {
        this.activity = gPlayerActivity;
    }

    @Override
    public void run() {
        this.activity.showScreenOptions();
    }
}
