/*
 * Maps headset and remote-control broadcasts onto the activity's playback. A wired or Bluetooth
 * disconnect pauses, the headset hook action toggles playback, and a Bluetooth keyboard event
 * toggles play/pause or acts as the next or previous button. It reads the activity's mediaPlayer
 * and glPlayer fields directly, preferring mediaPlayer when both are set.
 */
package com.fenmevik.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

class HeadsetReceiver extends BroadcastReceiver {
    final GPlayerActivity activity;

    HeadsetReceiver(GPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Which Bluetooth action is matched depends on the API level. On level 10 and below it is
        // the older headset STATE_CHANGED action; above that, it is the headset and A2DP profile
        // connection-state actions.
        if ("android.intent.action.HEADSET_PLUG".equals(action) || "android.intent.action.HEADSET_PLUG".equals(action) || (Build.VERSION.SDK_INT <= 10 ? "android.bluetooth.headset.action.STATE_CHANGED".equals(action) : "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action) || "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(action))) {
            // Wired plugs carry their state in "state". Bluetooth broadcasts use the headset or
            // profile STATE extra that matches the API branch above.
            String stateExtra = "android.intent.action.HEADSET_PLUG".equals(action) ? "state" : (Build.VERSION.SDK_INT <= 10 ? "android.bluetooth.headset.extra.STATE" : "android.bluetooth.profile.extra.STATE");
            // State 0 means unplugged in the wired broadcast and disconnected in the profile
            // broadcasts, so only a disconnect pauses. An absent extra does nothing.
            if (intent.hasExtra(stateExtra) && intent.getIntExtra(stateExtra, -1) == 0)
                activity.pausePlayback();
        } else if ("com.fenmevik.REMOTE_KEYCODE_HEADSETHOOK".equals(action)) {
            activity.togglePlayback(true);
        } else if (intent.getAction().equals("com.fenmevik.BLUETOOTHE_KEYBOARD")) {
            // Keyboard codes: 1 toggles play/pause, 3 acts as the next button and 4 as the
            // previous button. 0, the default when the extra is missing, and any other code are
            // ignored.
            int keyboardEvent = intent.getIntExtra("keyboardEvent", 0);
            switch (keyboardEvent) {
                case 1: { // toggle play/pause
                    if (activity.mediaPlayer != null) {
                        if (activity.mediaPlayer.isPlaying())
                            activity.mediaPlayer.pause();
                        else
                            activity.mediaPlayer.start();
                    } else if (activity.glPlayer != null) {
                        if (activity.glPlayer.isPlaying())
                            activity.glPlayer.pausePlayback();
                        else
                            activity.glPlayer.start();
                    }
                    break;
                }
                case 3:
                    // Routing through onClick with the real button view reuses the button's own
                    // click handling.
                    activity.onClick(activity.nextButton);
                    break;
                case 4:
                    activity.onClick(activity.prevButton);
                    break;
                default:
                    break;
            }
        }
    }
}
