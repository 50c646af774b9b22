/*
 * Package-private callback interface with a single no-argument onDone notification.
 */
package com.fenmevik.utils;

interface CompletionCallback {
	public void onDone();
}
