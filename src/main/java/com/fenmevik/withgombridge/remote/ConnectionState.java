/*
 * RemoteManager's login progress: NONE, LOGGINGIN after the login is sent, LOGGEDIN after an ok
 * reply.
 */
package com.fenmevik.withgombridge.remote;

enum ConnectionState
{
	NONE,
	LOGGINGIN,
	LOGGEDIN
}
