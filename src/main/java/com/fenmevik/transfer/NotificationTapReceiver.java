package com.fenmevik.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the transfer notification's tap (TransferService.ACTION_NOTIFICATION) and opens the
 * app at its launcher, the splash, asking it to show the transfers screen.
 */
public class NotificationTapReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		launch.putExtra("com.fenmevik.transfer.Notification_Show_App", true);
		context.startActivity(launch);
	}
}
