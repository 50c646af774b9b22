/*
 * Receives the parsed ad configuration from the Volley request, copies its type, image, link and
 * background color into the manager, and posts an empty message so AdMessageHandler rebuilds the
 * banner; a null config instead shows the default image right away.
 */
package com.solnezo.common.ad;

import com.android.volley.VolleyError;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.ActivityResponseListener;

class AdConfigListener extends ActivityResponseListener {
    final AdManager manager;

    AdConfigListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((AdConfig) response);
    }

    public void handleResponse(AdConfig response) {
        if (response != null) {
            manager.adType = response.getAdType();
            manager.imageUrl = response.getImageUrl();
            manager.linkUrl = response.getLinkUrl();
            manager.backgroundColor = response.getBackgroundColor();

            Logger.debug(AdManager.TAG, "onResponse AdType:" + manager.adType);

            // handler is null when the manager was destroyed or built outside Korea, so no rebuild
            // is posted then.
            if (manager.handler != null) {
                manager.handler.sendEmptyMessage(0);
            }
        } else {
            manager.showDefaultView();
        }

        super.onResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }
}
