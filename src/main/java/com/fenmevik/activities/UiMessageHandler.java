/*
 * Sends every message to the activity's updateClock. Thanks to the weak reference, messages after
 * the activity is reclaimed are dropped instead of keeping it in memory.
 */
package com.fenmevik.activities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class UiMessageHandler extends Handler {
    private final WeakReference<GPlayerActivity> activityRef;

    public UiMessageHandler(GPlayerActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        GPlayerActivity activity = this.activityRef.get();
        if (activity != null) {
            activity.updateClock(msg);
        }
    }
}
