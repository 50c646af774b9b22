/*
 * Holds fixed bridge settings: two disabled switches, a protocol number and a 5000 ms timeout.
 */
package com.fenmevik.withgombridge;

public class GomBridgeConstants {
	public static final boolean TEST_MODE = false;
	public static final boolean DEBUG_ENABLED = false;
	
	public static final int PROTOCOL_VERSION = 132;
	public static final int TIMEOUT_MS = 5000;
}
