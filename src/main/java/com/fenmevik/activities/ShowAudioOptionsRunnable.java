/*
 * Runnable wrapper so the activity's showAudioOptions can be posted or scheduled to run later.
 */
package com.fenmevik.activities;

class ShowAudioOptionsRunnable implements Runnable {
    final GPlayerActivity activity;

    ShowAudioOptionsRunnable(GPlayerActivity gPlayerActivity) {
        this.activity = gPlayerActivity;
    }

    @Override
    public void run() {
        this.activity.showAudioOptions();
    }
}
