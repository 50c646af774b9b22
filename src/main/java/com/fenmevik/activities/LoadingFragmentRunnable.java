/*
 * Shows the shared GLoadingFragment under the loading tag, but only when no fragment with that tag
 * is found. A post made while the dialog is already attached therefore does not add a second one.
 */
package com.fenmevik.activities;

import com.solnezo.common.player.AppConstants;
import com.fenmevik.activities.fragments.GLoadingFragment;

class LoadingFragmentRunnable implements Runnable {
    final AbBaseActivity activity;

    LoadingFragmentRunnable(AbBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getSupportFragmentManager().findFragmentByTag(AppConstants.GOMBRIDGE_LAYOUT_NAMES[5]) == null)
            GLoadingFragment.getInstance().show(activity.getSupportFragmentManager(), AppConstants.GOMBRIDGE_LAYOUT_NAMES[5]);
    }
}
