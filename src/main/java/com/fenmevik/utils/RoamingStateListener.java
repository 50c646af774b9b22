/*
 * Copies the roaming flag from service-state updates into the tracker, only while the radio is in
 * service or powered off.
 */
package com.fenmevik.utils;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

class RoamingStateListener extends PhoneStateListener {
	final PhoneStateTracker tracker;

	RoamingStateListener(PhoneStateTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		super.onServiceStateChanged(serviceState);
		int i = serviceState.getState();
		// Other states are ignored, so the last known roaming value stays.
		if ((i == ServiceState.STATE_IN_SERVICE)
				|| (i == ServiceState.STATE_POWER_OFF)) {
			boolean roaming = serviceState.getRoaming();

			if (roaming != this.tracker.isRoaming())
				this.tracker.setRoaming(roaming);
		}
	}

}
