/*
 * Reopens the soft keyboard when either button of the fragment's dialog 100 is pressed, so the
 * user can keep typing the password.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.ChooserCallback;

class PasswordDialogListener extends ChooserCallback {
	final GBridgePasswordFragment fragment;
	
	PasswordDialogListener(GBridgePasswordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected void onFirst(int requestId) {
		if (requestId == 100) {
			fragment.showKeyboard();
		}
	}
	@Override
	protected void onLast(int requestId) {
		if (requestId == 100) {
			fragment.showKeyboard();
		}
	}
}
