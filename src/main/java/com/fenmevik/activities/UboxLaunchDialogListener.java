/*
 * When the dialog's first choice is picked, requests the launch through UBoxUtil.requestLaunchUBOX
 * and closes GUploadActivity.
 */
package com.fenmevik.activities;

import com.solnezo.common.dialog.ChooserCallback;
import com.fenmevik.cloud.ubox.UBoxUtil;

class UboxLaunchDialogListener extends ChooserCallback {
	final GUploadActivity activity;

	UboxLaunchDialogListener(GUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onFirst(int id) {
		UBoxUtil.requestLaunchUBOX(this.activity);
		this.activity.finish();
	}
}
