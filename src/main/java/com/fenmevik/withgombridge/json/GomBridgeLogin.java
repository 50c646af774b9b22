/*
 * Login exchange holder with id, authcode, command, devicename, pincode and pc_guid strings, plus
 * the inherited result fields. It declares no constructor, so every field is null until it is
 * assigned.
 */
package com.fenmevik.withgombridge.json;

public class GomBridgeLogin extends GomBridgeBaseJson {
	private String id;
	private String authcode;
	private String command;
	private String devicename;
	private String pincode;
	private String pc_guid;
	
	public String getAuthcode() {
		return authcode;
	}
	public void setAuthcode(String authcode) {
		this.authcode = authcode;
	}
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public String getDevicename() {
		return devicename;
	}
	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPcGuid() {
		return pc_guid;
	}
	public void setPCGuid(String pc_guid) {
		this.pc_guid = pc_guid;
	}
	public String getPincode() {
		return pincode;
	}
	public void setPincode(String pincode) {
		this.pincode = pincode;
	}
}
