package com.fenmevik.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the GomBridge app's market page. installStarted makes ActivityBridgeAlpha report
 * RESULT_INSTALLED when the user comes back.
 */
class InstallClickListener implements View.OnClickListener {
	final ActivityBridgeAlpha activity;

	InstallClickListener(ActivityBridgeAlpha activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solnezo.gombridge"));
		activity.installStarted = true;
		activity.startActivity(intent);
	}
}
