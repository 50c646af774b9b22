/*
 * Click handler that hides the main activity's search UI through setSearchVisible(false), whatever
 * view was clicked.
 */
package com.fenmevik.activities;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final GMainActivity activity;

    MainClickListener(GMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setSearchVisible(false);
    }
}
