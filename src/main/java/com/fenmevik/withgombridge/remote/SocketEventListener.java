/*
 * Receives a SocketConnection's events on its worker threads; data is non-null only for
 * DATA_RECEIVED.
 */
package com.fenmevik.withgombridge.remote;

public interface SocketEventListener
{
	public void onEvent(SocketConnection connection, ConnectionEvent event, char[] data);
}
