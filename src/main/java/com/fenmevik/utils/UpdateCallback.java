/*
 * Callback contract for listeners notified that an update happened.
 */
package com.fenmevik.utils;

public interface UpdateCallback {
	void notifyUpdated();
}
