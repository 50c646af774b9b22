/*
 * On an ADAM banner failure, logs the reason and description and makes the manager reveal its
 * default image in place of the ADAM view.
 */
package com.solnezo.common.ad;

import com.fenmevik.utils.Logger;

import net.daum.adam.publisher.AdView;

class AdamFailedListener implements AdView.OnAdFailedListener {
    final AdManager manager;

    AdamFailedListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void OnAdFailed(net.daum.adam.publisher.impl.AdError reason, String description) {
        Logger.error(AdManager.TAG, "ADAM - OnAdFailed:" + reason + " " + description);

        manager.showDefaultView();
    }
}
