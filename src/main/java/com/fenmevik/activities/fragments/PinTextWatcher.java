/*
 * Moves focus from the first to the second PIN field, or from the second to the third, once the
 * field being edited holds three characters.
 */
package com.fenmevik.activities.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * GBridgeConnectAddPinFragment
 * 
 */
class PinTextWatcher implements TextWatcher {
	final GBridgeConnectAddPinFragment fragment;

	PinTextWatcher(GBridgeConnectAddPinFragment instance) {
		this.fragment = instance;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		String copyPast = null;

		if (s.length() > 3)
			copyPast = s.subSequence(0, 3).toString();

		// The field being edited is found through isInputMethodTarget rather than from s, while
		// the length test uses s; text in the third field causes no focus change.
		if (fragment.pinPart1Edit.isInputMethodTarget()
				&& s.length() == 3) {// 1
															// 부분에서
															// 카피 페이스트
															// 정도로만
															// 가능
			if (copyPast != null)
				fragment.pinPart1Edit.setText(copyPast);
			fragment.pinPart2Edit.requestFocus();
		} else if (fragment.pinPart2Edit.isInputMethodTarget()
				&& s.length() == 3) {// 2
			// 부분에서
			// 카피
			// 페이스트
			// 정도로만
			// 가능
			if (copyPast != null)
				fragment.pinPart2Edit.setText(copyPast);
			fragment.pinPart3Edit.requestFocus();
		}
	}
};
