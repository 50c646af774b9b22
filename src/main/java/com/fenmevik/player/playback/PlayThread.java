/*
 * Sends an empty message with what 0 to the handler, sleeps for the interval and repeats until the
 * thread is interrupted; with a null handler the thread ends at once.
 */
package com.fenmevik.player.playback;

import android.os.Handler;

import com.fenmevik.utils.Logger;

public class PlayThread extends Thread {
    private int intervalMillis = 0;
    private Handler handler = null;

    private static final String LOG_TAG = "JAVA::PlayThread";

    public PlayThread(Handler handler, int intervalMillis) {
        this.handler = handler;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void run() {
        if (handler != null) {
            while (!isInterrupted()) {
                handler.sendEmptyMessage(0);
                try {
                    Thread.sleep(intervalMillis);
                } catch (InterruptedException e) {
                    Logger.verbose(LOG_TAG, "Interrupted", e);
                    return;
                }
            }
        }
    }
}
