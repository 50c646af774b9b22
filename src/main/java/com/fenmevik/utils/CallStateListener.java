package com.fenmevik.utils;

import android.telephony.PhoneStateListener;

/**
 * Passes each call state change to the tracker unchanged.
 */
class CallStateListener extends PhoneStateListener {
	final PhoneStateTracker tracker;
	
	CallStateListener(PhoneStateTracker tracker) {
		this.tracker = tracker;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		PhoneStateTracker.access$2700(this.tracker, state);
	}
}
