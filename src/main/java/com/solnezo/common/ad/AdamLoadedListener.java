package com.solnezo.common.ad;

import com.fenmevik.utils.Logger;

import net.daum.adam.publisher.aa;

class AdamLoadedListener implements aa {
    final AdManager manager;

    AdamLoadedListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void a() {
        Logger.debug(AdManager.TAG, "ADAM - setOnAdLoadedListener");

        manager.showAdamView();
    }
}
