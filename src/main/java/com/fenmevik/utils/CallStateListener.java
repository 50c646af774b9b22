/*
 * Forwards each telephony call-state change to the tracker's onCallState, passing only the state
 * and dropping the incoming number.
 */
package com.fenmevik.utils;

import android.telephony.PhoneStateListener;

class CallStateListener extends PhoneStateListener {
	final PhoneStateTracker tracker;
	
	CallStateListener(PhoneStateTracker tracker) {
		this.tracker = tracker;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		this.tracker.onCallState(state);
	}
}
