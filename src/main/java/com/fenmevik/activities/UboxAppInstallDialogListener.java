package com.fenmevik.activities;

import com.solnezo.common.dialog.ChooserCallback;
import com.fenmevik.cloud.ubox.UBoxUtil;

class UboxAppInstallDialogListener extends ChooserCallback {
	final GUploadActivity activity;

	UboxAppInstallDialogListener(GUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onFirst(int id) {
		UBoxUtil.requestInstallUBOX(this.activity);
		this.activity.finish();
	}
}
