/*
 * Click handler for the notice screen: any click finishes GNotifyActivity, whatever view it comes
 * from.
 */
package com.fenmevik.activities;

import android.view.View;

class NotifyCloseClickListener implements View.OnClickListener {
    final GNotifyActivity activity;

    NotifyCloseClickListener(GNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
