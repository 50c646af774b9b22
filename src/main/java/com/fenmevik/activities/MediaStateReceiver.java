/*
 * Broadcast receiver for GMainActivity that handles storage and app broadcasts by action. Scanner
 * completion and the app's File_Refresh action refresh the shared explorer fragment.
 * Notification_Show_App sets startFragment to 10 and answers with Notification_Response, and the
 * auth-request action sets startFragment to 3 and reruns onResumeFragments.
 */
package com.fenmevik.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmevik.utils.Logger;

class MediaStateReceiver extends BroadcastReceiver {
	final GMainActivity activity;

	MediaStateReceiver(GMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		Logger.info("GMainActivity", "action : " + action);
		if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) 
				|| Intent.ACTION_MEDIA_EJECT.equals(action) 
				|| Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
				|| Intent.ACTION_MEDIA_MOUNTED.equals(action) 
				|| Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
			// mount changes and scanner start are ignored
		} else if(Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action) || 
				"com.fenmevik.transfer.File_Refresh".equals(action)) {
			// explorerFragment is a static field that may not be set yet, so the refresh is
			// skipped when it is null.
			if(GMainActivity.explorerFragment != null) {
				GMainActivity.explorerFragment.refresh(false);
			}

		} else if("com.fenmevik.transfer.Notification_Show_App".equals(action)) {
			boolean isDone = intent.getBooleanExtra("Show_Transfer", true);

			if(isDone) {
			}
			// Only startFragment is set here; unlike the auth-request case, onResumeFragments is
			// not called.
			this.activity.startFragment = 10;

			this.activity.sendBroadcast(new Intent("com.fenmevik.transfer.Notification_Response"));

		} else if("com.fenmevik.transfer.Need_Auth_Gombridge".equals(action)) {
			this.activity.startFragment = 3;
			this.activity.onResumeFragments();
		}
	}

}
