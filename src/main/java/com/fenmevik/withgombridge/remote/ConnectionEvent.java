/*
 * Events a SocketConnection reports; DATA_RECEIVED carries the received characters.
 */
package com.fenmevik.withgombridge.remote;

public enum ConnectionEvent
{
	CONNECTION_SUCCEEDED,
	CONNECTION_FAILED,
	DISCONNECTED,
	DATA_RECEIVED,
	RECEIVE_ERROR
}
