/*
 * Submits the bridge password when the keyboard's Done action is pressed.
 */
package com.fenmevik.activities.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	final GBridgePasswordFragment fragment;
	
	PasswordEditorActionListener(GBridgePasswordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			fragment.submitPassword();
		}
		// Returns true for every action, so the event is always marked as handled, even when it is
		// not Done.
		return true;
	}	

}
