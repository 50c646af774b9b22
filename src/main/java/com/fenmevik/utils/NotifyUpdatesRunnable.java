/*
 * Calls notifyUpdated on each update callback of the tracker while holding the tracker's monitor;
 * a null list is skipped.
 */
package com.fenmevik.utils;

class NotifyUpdatesRunnable implements Runnable {
	final PhoneStateTracker tracker;
	
	NotifyUpdatesRunnable(PhoneStateTracker tracker) {
		this.tracker = tracker;
	}
	
	@Override
	public void run() {
		synchronized (this.tracker) {
			if (this.tracker.updateCallbacks != null) {
				for (final UpdateCallback cb : this.tracker.updateCallbacks)
					cb.notifyUpdated();
			}
			return;
		}
	}
}
