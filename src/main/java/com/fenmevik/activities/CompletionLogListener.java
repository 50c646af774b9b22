/*
 * Receives the GL player's end-of-playback callback and only writes a debug log line. It changes
 * no activity or player state.
 */
package com.fenmevik.activities;

import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.opengl.listener.CompletionListener;
import com.fenmevik.utils.Logger;

class CompletionLogListener implements CompletionListener {
    final GPlayerActivity activity;

    CompletionLogListener(GPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(GLPlayer player) {
        Logger.debug("JAVA:GPlayerActivity", "S/W LISTENER __ glCompleted :: onCompletion");
    }
}
