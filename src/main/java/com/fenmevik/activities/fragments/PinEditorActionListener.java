/*
 * Moves focus across the three PIN fields on the keyboard's Next action and calls
 * attachCloseListener on Done in the third field.
 */
package com.fenmevik.activities.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fenmevik.gomplayer.ViewIds;

/**
 * GBridgeConnectAddPinFragment
 * 
 */
class PinEditorActionListener implements TextView.OnEditorActionListener {
	final GBridgeConnectAddPinFragment fragment;

	PinEditorActionListener(GBridgeConnectAddPinFragment instance) {
		this.fragment = instance;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			if (v.getId() == ViewIds.edit_pin1)
				fragment.pinPart2Edit.requestFocus();
			else if (v.getId() == ViewIds.edit_pin2)
				fragment.pinPart3Edit.requestFocus();
		} else if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (v.getId() == ViewIds.edit_pin3) {
				fragment.attachCloseListener();
			}
		}
		// Returning false leaves the editor's default handling of the action in place as well.
		return false;
	}
};
