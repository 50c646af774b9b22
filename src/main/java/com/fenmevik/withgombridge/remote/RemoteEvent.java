/*
 * Events RemoteManager sends to every registered RemoteListener.
 */
package com.fenmevik.withgombridge.remote;

public enum RemoteEvent
{
	LOGIN_SUCCEEDED,
	CONNECTION_FAILED,
	CONNECTION_CLOSED,
	COMMAND_RECEIVED,
	AUTHKEY_RECEIVED,
	PAIRING_CODE_REQUIRED,
	PAIRING_CODE_FAILED,
	AUTO_DISCONNECT
}
