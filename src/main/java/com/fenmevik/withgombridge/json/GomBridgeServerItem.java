/*
 * Bridge server record: local ip and port, optional remote ip and port, pcGuid, id and pw, display
 * name, last-modified time, an auth string with its time, and online and password-required flags.
 * Four constructors fill progressively more of these fields. Ports are kept as strings, and the
 * setters store their argument without checks.
 */
package com.fenmevik.withgombridge.json;

public class GomBridgeServerItem extends GomBridgeBaseJson {
	/**
	 * Every constructor sets ip and port, while remoteIp and remotePort are filled only by the two
	 * longest constructors or by the setters.
	 */
	private String ip;
	private String remoteIp;
	private String port;
	private String remotePort;
	private String pcGuid;
	private String id;
	private String pw;
	private String name;
	private String auth;
	private long lastModified;
	private long authTime;
	private boolean isOnline;
	private boolean isRequirePW;

	/**
	 * Stamps lastModified with the current time in epoch milliseconds; pw, remoteIp, remotePort,
	 * pcGuid and auth stay null, and authTime stays 0.
	 */
	public GomBridgeServerItem(String ip, String port, String id, String name) {
		this.ip = ip;
		this.port = port;
		this.id = id;
		this.name = name;
		this.lastModified = System.currentTimeMillis();
		this.isOnline = false;
		this.isRequirePW = false;
	}

	/**
	 * Takes lastModified from the caller rather than from the clock; remoteIp, remotePort, pcGuid
	 * and auth stay null, and authTime stays 0.
	 */
	public GomBridgeServerItem(String ip, String port, String id, String pw, String name, long lastModified) {
		this.ip = ip;
		this.port = port;
		this.id = id;
		this.pw = pw;
		this.name = name;
		this.lastModified = lastModified;
		this.isOnline = false;
		this.isRequirePW = false;
	}

	/**
	 * Adds the remote endpoint and pcGuid, but still leaves auth null and authTime 0.
	 */
	public GomBridgeServerItem(String ip, String port, String remoteIp, String remotePort, String pcGuid, String id, String pw, String name, long lastModified) {
		this.ip = ip;
		this.port = port;
		this.remoteIp = remoteIp;
		this.remotePort = remotePort;
		this.pcGuid = pcGuid;
		this.id = id;
		this.pw = pw;
		this.name = name;
		this.lastModified = lastModified;
		this.isOnline = false;
		this.isRequirePW = false;
	}

	/**
	 * The only constructor that sets isOnline, auth, authTime and isRequirePW from its arguments;
	 * the other three always start both flags as false.
	 */
	public GomBridgeServerItem(String ip, String port, String remoteIp, String remotePort, String pcGuid, String id, String pw, String name, long lastModified, boolean isOnline, String auth, long authTime, boolean isRequirePW) {
		this.ip = ip;
		this.port = port;
		this.remoteIp = remoteIp;
		this.remotePort = remotePort;
		this.pcGuid = pcGuid;
		this.id = id;
		this.pw = pw;
		this.name = name;
		this.lastModified = lastModified;
		this.isOnline = isOnline;
		this.auth = auth;
		this.authTime = authTime;
		this.isRequirePW = isRequirePW;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPw() {
		return pw;
	}

	public void setPw(String pw) {
		this.pw = pw;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public long getAuthTime() {
		return authTime;
	}

	public void setAuthTime(long authTime) {
		this.authTime = authTime;
	}

	public boolean isRequirePW() {
		return isRequirePW;
	}

	public void setRequirePW(boolean isRequirePW) {
		this.isRequirePW = isRequirePW;
	}

	public String getPcGuid() {
		return pcGuid;
	}

	public void setPcGuid(String pcGuid) {
		this.pcGuid = pcGuid;
	}

	public String getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(String remotePort) {
		this.remotePort = remotePort;
	}
}
