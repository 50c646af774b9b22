/*
 * When the ADAM banner finishes loading, logs it and has the manager show the ADAM view while
 * hiding the others.
 */
package com.solnezo.common.ad;

import com.fenmevik.utils.Logger;

import net.daum.adam.publisher.AdView;

class AdamLoadedListener implements AdView.OnAdLoadedListener {
    final AdManager manager;

    AdamLoadedListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void OnAdLoaded() {
        Logger.debug(AdManager.TAG, "ADAM - setOnAdLoadedListener");

        manager.showAdamView();
    }
}
