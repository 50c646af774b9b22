/*
 * Chooses where the splash screen goes once the version check has answered. It waits until
 * VersionCheckListener sets latestVersion, or until 500 ms after the activity's startTime, when it
 * treats the check as passed with an empty version. If the check passed, it opens the tutorial on
 * first run or the main screen otherwise, passing fromNotification, and finishes the splash. If
 * not, it shows an update dialog naming latestVersion.
 */
package com.fenmevik.activities;

import android.content.Intent;

import com.solnezo.common.dialog.ConfirmDialog;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.StringResourceIds;

class SplashNavigator implements Runnable {
	final GSplashActivity activity;

	SplashNavigator(GSplashActivity gSplashActivity) {
		this.activity = gSplashActivity;
	}

	public void run() {
		// wait for the version check; after 500 ms carry on without it
		while (this.activity.latestVersion == null) {
			// On timeout both fields are set, so the loop ends and the app proceeds as if no
			// update were required.
			if (System.currentTimeMillis() >= this.activity.startTime + 500) {
				this.activity.latestVersion = "";
				this.activity.ipChecked = true;
			}
		}

		if (this.activity.ipChecked) {
			if (PlayerSettings.isFirstRun(this.activity.getBaseContext())) {
				Intent localIntent = new Intent(this.activity,
						TutorialActivity.class);
				this.activity.startActivity(localIntent);
			} else {
				Intent localIntent1 = new Intent(this.activity,
						GMainActivity.class);
				localIntent1.putExtra(
						"com.fenmevik.transfer.Notification_Show_App",
						this.activity.fromNotification);
				this.activity.startActivity(localIntent1);
			}
			this.activity.finish();
		} else {
			new ConfirmDialog(this.activity, 111,
					this.activity
							.getString(StringResourceIds.dialog_app_update_noti),
					this.activity.getString(
							StringResourceIds.dialog_app_update_message,
							this.activity.latestVersion),
					this.activity
							.getString(StringResourceIds.dialog_ok),
					this.activity
							.getString(StringResourceIds.dialog_cancel),
					this.activity.dialogListener).show();
		}
	}
}
