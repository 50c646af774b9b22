/*
 * Links the hardware player to its surface. On creation the media player gets the holder and
 * surfaceReady is set, which PrepareAsyncRunnable waits for before preparing. On destruction the
 * flag is cleared.
 */
package com.fenmevik.activities;

import android.view.SurfaceHolder;

import com.fenmevik.utils.Logger;

class SurfaceCallback implements SurfaceHolder.Callback {
    final GPlayerActivity activity;

    SurfaceCallback(GPlayerActivity gPlayerActivity) {
        this.activity = gPlayerActivity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("JAVA:GPlayerActivity", "H/W CALLBACK __ mpSurfaceHolderCallback :: surfaceCreated()");
        this.activity.mediaPlayer.setDisplay(holder);
        try {
            // The flag is set after setDisplay, so a throwing setDisplay leaves it false.
            this.activity.surfaceReady = true;
        } catch (Exception e) {
            Logger.error("JAVA:GPlayerActivity", e.getMessage(), e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug("JAVA:GPlayerActivity", "H/W CALLBACK __ mpSurfaceHolderCallback :: surfaceChanged()");
        // Size changes reapply the display rate only while gestureEnabled is set.
        if (this.activity.gestureEnabled) {
            this.activity.changeDisplayRate();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("JAVA:GPlayerActivity", "H/W CALLBACK __ mpSurfaceHolderCallback :: surfaceDestroyed()");
        try {
            this.activity.surfaceReady = false;
        } catch (Exception e) {
            Logger.error("JAVA:GPlayerActivity", e.getMessage(), e);
        }
    }
}
