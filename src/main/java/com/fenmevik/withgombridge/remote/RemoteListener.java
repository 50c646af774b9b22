/*
 * param is the RemoteMessage for COMMAND_RECEIVED and null elsewhere.
 */
package com.fenmevik.withgombridge.remote;

public interface RemoteListener 
{
	public void onEvent(RemoteEvent code, Object param);
}
