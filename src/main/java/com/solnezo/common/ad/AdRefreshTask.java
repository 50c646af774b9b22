/*
 * Delayed config refresh: if the banner container is on screen it re-requests the config,
 * otherwise re-arms itself for another delay.
 */
package com.solnezo.common.ad;

class AdRefreshTask implements Runnable {
    final AdManager manager;

    AdRefreshTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.container.isShown()) {
            manager.requestAdConfig();
        } else {
            manager.scheduleRefresh();
        }
    }
}
