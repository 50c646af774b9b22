package com.solnezo.common.ad;

import android.content.Context;

/**
 * Address of the house-ad config for an app and platform.
 */
public class AdUrlBuilder {
    public static String getConfigUrl(Context context, String app, String platform) {
        return "http://ad.example/config?app=" + app + "&platform=" + platform;
    }
}
