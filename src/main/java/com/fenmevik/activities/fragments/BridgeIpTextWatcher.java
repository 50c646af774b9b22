/*
 * Moves input focus along the bridge fragment's four IP-address fields. When the field that the
 * input method is targeting holds exactly three characters, focus jumps to the next field. Only
 * the first three fields are checked, because the fourth has no field after it.
 */
package com.fenmevik.activities.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class BridgeIpTextWatcher implements TextWatcher {
	
	private final GBridgeConnectAddIPFragment bridgeFragment;

	BridgeIpTextWatcher(GBridgeConnectAddIPFragment fragment) {
		this.bridgeFragment = fragment;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		
		// data is filled only when the text is longer than three characters, and then holds the
		// first three.
		String data = null;
		if(editable.length() > 3)
			data = editable.subSequence(0, 3).toString();
		
		// The callback receives only the text, not which field it came from, so
		// isInputMethodTarget identifies the field being edited. For example, typing 192 in field
		// 1 moves focus to field 2.
		if ((bridgeFragment.ipPart1Edit.isInputMethodTarget() && editable.length() == 3)) {
			if(data!= null ){
				bridgeFragment.ipPart1Edit.setText(data);
			}
			bridgeFragment.ipPart2Edit.requestFocus();
		} else if (bridgeFragment.ipPart2Edit.isInputMethodTarget() && editable.length() == 3) {
			
			if(data!= null ){
				bridgeFragment.ipPart2Edit.setText(data);
			}
			bridgeFragment.ipPart3Edit.requestFocus();
		}
		else if (bridgeFragment.ipPart3Edit.isInputMethodTarget() && editable.length() == 3) {
			
			if(data!= null ){
				bridgeFragment.ipPart3Edit.setText(data);
			}
			bridgeFragment.ipPart4Edit.requestFocus();
		}
	}
}
