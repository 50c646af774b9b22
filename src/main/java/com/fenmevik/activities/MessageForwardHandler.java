/*
 * Forwards each message to the activity's openMedia. The activity is held weakly, so queued
 * messages don't keep it alive and are dropped once it is collected.
 */
package com.fenmevik.activities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageForwardHandler extends Handler {
    private final WeakReference<GPlayerActivity> activityRef;

    public MessageForwardHandler(GPlayerActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        GPlayerActivity activity = this.activityRef.get();
        if (activity != null) {
            activity.openMedia(msg);
        }
    }
}
