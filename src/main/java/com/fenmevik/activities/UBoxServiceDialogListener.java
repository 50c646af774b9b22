/*
 * Reacts to a chooser's first option by asking UBoxUtil to launch or install UBOX for the stored
 * login activity.
 */
package com.fenmevik.activities;

import com.solnezo.common.dialog.ChooserCallback;
import com.fenmevik.cloud.ubox.UBoxUtil;

class UBoxServiceDialogListener extends ChooserCallback {
	final GUBoxLoginActivity activity;

	UBoxServiceDialogListener(GUBoxLoginActivity paramLogin) {
		this.activity = paramLogin;
	}

	protected void onFirst(int requestCode) {
		// requestCode is not used in this branch choice.
		if (UBoxUtil.requestHasUBOX()) {
			UBoxUtil.requestLaunchUBOX(this.activity);
		} else {
			UBoxUtil.requestInstallUBOX(this.activity);
		}
	}
}
