/*
 * Pauses or resumes whichever player the activity holds when system audio focus changes.
 * mediaPlayer is checked before glPlayer, so only one player is driven per call.
 */
package com.fenmevik.activities;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final GPlayerActivity activity;

    AudioFocusListener(GPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // -1 and -2 are AudioManager's focus loss and transient loss codes, and 1 is focus gain.
        // Any other code, such as a loss that allows ducking, is ignored.
        if (focusChange == -1 | focusChange == -2) {
            if (activity.mediaPlayer != null)
                activity.mediaPlayer.pause();
            else if (activity.glPlayer != null)
                activity.glPlayer.pausePlayback();
        } else if (focusChange == 1) {
            if (activity.mediaPlayer != null)
                activity.mediaPlayer.start();
            else if (activity.glPlayer != null)
                activity.glPlayer.start();
        }
    }
}
