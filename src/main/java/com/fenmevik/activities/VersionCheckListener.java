package com.fenmevik.activities;

import com.android.volley.VolleyError;
import com.fenmevik.common.data.UpdateInfo;
import com.fenmevik.volley.ActivityResponseListener;

class VersionCheckListener extends ActivityResponseListener {
	final GSplashActivity activity;

	public VersionCheckListener(GSplashActivity gSplashActivity, String paramString) {
		super();
		this.activity = gSplashActivity;
	}

    public void onResponse(Object response) {
        handleVersionResponse((String) response);
    }

    public void handleVersionResponse(String response) {
        if (response != null) {
            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.parseUpdateInfo(response);
            // A null response, or one without a max version, leaves latestVersion null, so
            // SplashNavigator proceeds only after its timeout.
            if (updateInfo.getMaxVersion() != null) {
                activity.latestVersion = updateInfo.getMaxVersion();
				// For example "2.1.5" becomes 215, which is then compared with versionCode; a
				// non-numeric part makes parseInt throw.
				String verString = updateInfo.getMinVersion().replaceAll("\\.",	"");
				activity.minVersionCode = Integer.parseInt(verString);
                if (this.activity.versionCode >= this.activity.minVersionCode) {
                	this.activity.ipChecked = true;
                }
				else
				{
					this.activity.ipChecked = false;
					if (updateInfo.getAppLink() != null) {
						activity.updateUrl = updateInfo.getAppLink();
						if ("playstore".equals("playstore")) {
							String[] arr = activity.updateUrl.split("/apps/");
							activity.updateUrl = ("market://" + arr[1]);
						}
					}

				}
            }
        }
        super.onResponse(response);
    }

    public void onErrorResponse(VolleyError error) {
        this.activity.ipChecked = true;

		activity.latestVersion = "";
        super.onErrorResponse(error);
    }
}
