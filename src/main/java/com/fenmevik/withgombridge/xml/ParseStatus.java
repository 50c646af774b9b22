/*
 * Outcome codes that a loader reports through getStatus.
 */
package com.fenmevik.withgombridge.xml;

public enum ParseStatus {
	ok,
	unknownError,
	parserUnknownDataError,
	serverConnectionError,
	searchDataEmpty,
	networkTimeout
}
