/*
 * Confirm-dialog callbacks for the splash update prompt. A positive answer opens the activity's
 * updateUrl with a view intent and closes the splash, while a negative answer or back only closes
 * it.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.net.Uri;

import com.solnezo.common.dialog.ConfirmCallback;

class SplashUpdateDialog extends ConfirmCallback {
    final GSplashActivity activity;

    SplashUpdateDialog(GSplashActivity gSplashActivity) {
        this.activity = gSplashActivity;
    }

    @Override
    protected void onPositive(int requestCode) {
        // With no URL, the positive answer does nothing and the splash stays open.
        if (this.activity.updateUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(268435456);
            intent.setData(Uri.parse(this.activity.updateUrl));
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }

    @Override
    protected void onNegative(int requestCode) {
        this.activity.finish();
    }

    @Override
    protected void onBack(int requestCode) {
        this.activity.finish();
    }
}
