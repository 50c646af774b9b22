/*
 * Routes AdMob load results to the manager: a failure logs its numeric error code and falls back
 * to the default image, while a successful load makes the AdMob view visible.
 */
package com.solnezo.common.ad;

import com.google.android.gms.ads.AdListener;
import com.fenmevik.utils.Logger;

class AdmobListener extends AdListener {
    final AdManager manager;

    AdmobListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.error(AdManager.TAG, "Admob - onAdFailedToLoad errorCode : " + errorCode);

        manager.showDefaultView();
    }

    @Override
    public void onAdLoaded() {
        Logger.error(AdManager.TAG, "Admob - onAdLoaded");

        manager.showAdmobView();
    }
}
