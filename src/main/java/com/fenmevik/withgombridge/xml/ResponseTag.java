/*
 * Maps each response element name to a constant. BridgeResponseHandler matches names
 * case-sensitively against these lowercase strings, and NONE marks ignored elements.
 */
package com.fenmevik.withgombridge.xml;

public enum ResponseTag {
	NONE(""),
	RESULT_CODE("resultcode"),
	PC_GUID("pcguid"),
	MOBILE_GUID("mobileguid"),
	PC_IP("pcip"),
	PC_REMOTE_IP("pcremoteip"),
	PC_REMOTE_PORT("pcremoteport"),
	PC_GOMBRIDGE_PORT("bridgeport"),
	PC_GOMBRIDGE_PUBLIC_PORT("bridgepublicport"),
	PC_GOMBRIDGE_STATE("bridgestate"),
	MOBILE_IP("mobileip"),
	LAST_UPDATE("lastupdate");

	private String value = null;
	ResponseTag(String val) {
		this.value = val;
	}
	public String getValue() {
		return value;
	}
}
