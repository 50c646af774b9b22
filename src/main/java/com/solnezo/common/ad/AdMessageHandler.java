/*
 * Rebuilds the banner container on the handler's thread whenever the manager posts a message:
 * every view is removed, the default image is re-added and shown, and then the stored ad type
 * selects which network view to create and add on top, or the self-hosted image path.
 */
package com.solnezo.common.ad;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenmevik.utils.Logger;

class AdMessageHandler extends Handler {
    final AdManager manager;

    AdMessageHandler(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug(AdManager.TAG, "handleMessage amsAdType:" + manager.adType);

        if (manager.container != null) {
            manager.container.removeAllViews();
            manager.container.addView(manager.defaultImageView);

            manager.showDefaultView();

            // An empty or unrecognised type leaves just the default image; type strings must match
            // exactly, since equals is case-sensitive.
            if (!TextUtils.isEmpty(manager.adType)) {
                if (manager.adType.equals("cauly")) {
                    manager.loadCaulyAd();
                    manager.container.addView(manager.caulyView);
                } else if (manager.adType.equals("adam")) {
                    manager.loadAdamAd();
                    manager.container.addView(manager.adamView);
                } else if (manager.adType.equals("solnezo")) {
                    manager.showSolnezoAd();
                } else if (manager.adType.equals("admob")) {
                    manager.loadAdmobAd();
                    manager.container.addView(manager.admobView);
                }
            }
        }

        super.handleMessage(msg);
    }
}
