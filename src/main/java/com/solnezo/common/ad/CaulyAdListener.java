/*
 * Handles Cauly banner callbacks: any received ad, chargeable or free, makes the manager show the
 * Cauly view, a receive failure logs code and message and reverts to the default image, and
 * landing-screen open and close are only logged.
 */
package com.solnezo.common.ad;

import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.fenmevik.utils.Logger;

class CaulyAdListener implements CaulyAdViewListener {
    final AdManager manager;

    CaulyAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceiveAd(CaulyAdView ad, boolean isChargableAd) {
        // The chargeable flag only changes the log text; both branches lead to showing the banner.
        if (!isChargableAd) {
            Logger.debug(AdManager.TAG, "Cauly - free banner AD received.");
        } else {
            Logger.debug(AdManager.TAG, "Cauly - normal banner AD received.");
        }

        manager.showCaulyView();
    }

    @Override
    public void onFailedToReceiveAd(CaulyAdView ad, int errorCode, String errorMsg) {
        Logger.error(AdManager.TAG, "Cauly - onFailedToReceiveAd:" + errorCode + " " + errorMsg);

        manager.showDefaultView();
    }

    @Override
    public void onShowLandingScreen(CaulyAdView ad) {
        Logger.debug(AdManager.TAG, "Cauly - banner AD landing screen opened.");
    }

    @Override
    public void onCloseLandingScreen(CaulyAdView ad) {
        Logger.debug(AdManager.TAG, "Cauly - banner AD landing screen closed.");
    }
}
