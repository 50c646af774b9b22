/*
 * Calls notifyChanged on each change callback of the tracker while holding the tracker's monitor;
 * a null list is skipped.
 */
package com.fenmevik.utils;

class NotifyListenersRunnable implements Runnable {
	final PhoneStateTracker tracker;
	
	NotifyListenersRunnable(PhoneStateTracker tracker) {
		this.tracker = tracker;
	}
	
	@Override
	public void run() {
		synchronized (this.tracker) {
			if (this.tracker.changeCallbacks != null) {
				for (final ChangeCallback cb : this.tracker.changeCallbacks)
					cb.notifyChanged();
			}
			return;
		}
	}
}
