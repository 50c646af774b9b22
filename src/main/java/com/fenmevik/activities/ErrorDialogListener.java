/*
 * Turns a GL player error into a dialog for the user. The error is logged, then an
 * ErrorDialogRunnable is posted to the activity's main looper, so the dialog is built on the UI
 * thread.
 */
package com.fenmevik.activities;

import android.os.Handler;

import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.opengl.listener.ErrorListener;
import com.fenmevik.utils.Logger;

class ErrorDialogListener implements ErrorListener {
    final GPlayerActivity activity;

    ErrorDialogListener(GPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(GLPlayer player, int whatError, String extra) {
        Logger.error("JAVA:GPlayerActivity", "S/W LISTENER __ gpError :: whatError = " + whatError + ", extra = " + extra);
        // Posting through a main-looper Handler lets this callback arrive on any thread. The
        // dialog itself is shown 100 ms later by ErrorDialogRunnable.
        new Handler(activity.getMainLooper()).postDelayed(new ErrorDialogRunnable(this), 100);
    }
}
