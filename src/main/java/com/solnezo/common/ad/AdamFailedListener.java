package com.solnezo.common.ad;

import com.fenmevik.utils.Logger;

import net.daum.adam.publisher.z;

class AdamFailedListener implements z {
    final AdManager manager;

    AdamFailedListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(net.daum.adam.publisher.impl.c reason, String description) {
        Logger.error(AdManager.TAG, "ADAM - OnAdFailed:" + reason + " " + description);

        manager.showDefaultView();
    }
}
