/*
 * Confirm-dialog callback for GMainActivity that ends the whole process with System.exit(0) when
 * dialog id 100 is confirmed or left with Back; declining does nothing.
 */
package com.fenmevik.activities;

import com.solnezo.common.dialog.ConfirmCallback;

class ExitDialogListener extends ConfirmCallback {
	final GMainActivity activity;

	ExitDialogListener(GMainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPositive(int id) {
		if(id == 100) {
			System.exit(0);
		}
	}

	@Override
	protected void onNegative(int id) {

	}

	@Override
	protected void onBack(int id) {
		if(id == 100) {
			System.exit(0);
		}
	}
}
