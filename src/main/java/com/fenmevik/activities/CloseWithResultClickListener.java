/*
 * Click handler that sets result code 10 and then finishes the activity, so the caller receives
 * that code in its result callback.
 */
package com.fenmevik.activities;

import android.view.View;

class CloseWithResultClickListener implements View.OnClickListener {
    final ActivityBridgeAlpha activity;

    CloseWithResultClickListener(ActivityBridgeAlpha activityBridgeAlpha) {
        this.activity = activityBridgeAlpha;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(10);
        this.activity.finish();
    }
}
