/*
 * Parses the splash configuration response into a CountryInfo and saves its country as the
 * player's country code, then hands the response to the base listener. A null response, or one
 * that yields no country, leaves the saved code unchanged. Errors go straight to the base handler.
 */
package com.fenmevik.activities;

import com.android.volley.VolleyError;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.common.data.CountryInfo;
import com.fenmevik.volley.ActivityResponseListener;

class SplashConfigListener extends ActivityResponseListener {
	final GSplashActivity activity;

	public SplashConfigListener(GSplashActivity gSplashActivity, String paramString) {
		super();
		this.activity = gSplashActivity;
	}

    public void onResponse(Object response) {
        handleConfigResponse((String) response);
    }

    public void handleConfigResponse(String response) {
		if (response != null) {
			CountryInfo localCountryInfo = new CountryInfo();
            localCountryInfo.parseCountry(response);
			if (localCountryInfo.getCountry() != null)
				PlayerSettings.setCountryCode(activity.getApplicationContext(), localCountryInfo.getCountry());
        }
		super.onResponse(response);
    }

    public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
    }
}
