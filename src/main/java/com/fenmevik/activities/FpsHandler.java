/*
 * Shows a software frame-rate readout: each message's what field is displayed as "SW : n fps" in
 * the txt_hwsw text view.
 */
package com.fenmevik.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.fenmevik.gomplayer.ViewIds;

class FpsHandler extends Handler {
    final GPlayerActivity activity;

    FpsHandler(GPlayerActivity gPlayerActivity, Looper looper) {
        super(looper);
        this.activity = gPlayerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The view is looked up on every message and skipped when the current layout lacks it.
        TextView view = (TextView) this.activity.findViewById(ViewIds.txt_hwsw);
        if (view != null) {
            view.setText("SW : " + msg.what + " fps");
        }
    }
}
