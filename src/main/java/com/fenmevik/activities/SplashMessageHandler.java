/*
 * Handles splash screen messages: what value 300 triggers showSplashUi on the activity, and every
 * other value is ignored. The activity is held by a strong reference.
 */
package com.fenmevik.activities;

import android.os.Handler;
import android.os.Message;

class SplashMessageHandler extends Handler {
    final GSplashActivity activity;

    SplashMessageHandler(GSplashActivity gSplashActivity) {
        this.activity = gSplashActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 300:
                this.activity.showSplashUi();
                break;
            default:
                break;
        }
    }
}
