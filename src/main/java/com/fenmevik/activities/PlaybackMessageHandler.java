/*
 * Passes every message to the activity's handleUiMessage through a weak reference, so messages
 * that arrive after the activity is garbage collected are silently ignored.
 */
package com.fenmevik.activities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PlaybackMessageHandler extends Handler {
    private final WeakReference<GPlayerActivity> activityRef;

    public PlaybackMessageHandler(GPlayerActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        GPlayerActivity activity = this.activityRef.get();
        if (activity != null) {
            activity.handleUiMessage(msg);
        }
    }
}
