/*
 * Attaches the current subtitle list to each incoming message and passes it to the activity's
 * syncSubtitles. The list is a public field set from outside. obj is overwritten with it, even
 * when null, before the weak activity check.
 */
package com.fenmevik.activities;

import android.os.Handler;
import android.os.Message;

import com.fenmevik.parser.subtitle.SubtitleElement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SubtitleListHandler extends Handler {
    private final WeakReference<GPlayerActivity> activityRef;
    public ArrayList<SubtitleElement> subtitles = null;

    public SubtitleListHandler(GPlayerActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        GPlayerActivity activity = this.activityRef.get();
        msg.obj = this.subtitles;
        if (activity != null) {
            activity.syncSubtitles(msg);
        }
    }
}
