/*
 * Delivers the integer captured at construction to each level callback on the tracker, holding the
 * tracker's monitor during the loop; a null list does nothing.
 */
package com.fenmevik.utils;

class NotifyLevelRunnable implements Runnable {
	final PhoneStateTracker tracker;

	private final int state;

	NotifyLevelRunnable(PhoneStateTracker tracker, int state) {
		this.tracker = tracker;
		this.state = state;
	}

	@Override
	public void run() {
		synchronized (this.tracker) {
			if (this.tracker.levelCallbacks != null) {
				for (final LevelCallback cb : this.tracker.levelCallbacks)
					cb.notifyLevel(this.state);
			}
			return;
		}
	}
}
