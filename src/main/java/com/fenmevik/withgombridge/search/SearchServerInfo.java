/*
 * Carries one found or manually entered server: display name, address, port, how it was reached,
 * and an optional GUID and password. Every constructor goes through setAll, so text fields a
 * constructor omits start as empty strings and the type starts as NONE.
 */
package com.fenmevik.withgombridge.search;

public class SearchServerInfo {
	private String name;
	private String address;
	private int port;
	private ConnectType type;
	
	private String guid;
	private String password;
	
	public SearchServerInfo(){
		setAll("", "", 0, ConnectType.NONE, "", "");
	}
	
	public SearchServerInfo(String name, String address, int port, ConnectType type){
		setAll(name, address, port, type, "", "");
	}
	
	public SearchServerInfo(String name, String address, int port, ConnectType type, String guid, String password){
		setAll(name, address, port, type, guid, password);
	}

	public void setAll(String name, String address, int port, ConnectType type, String guid, String password){
		this.name = name;		
		this.address = address;
		this.port = port;
		this.type = type;
		this.guid = guid;
		this.password = password;
	}
	
	public String getDisplayName(){
		// A server whose name is null or "" shows its address instead.
		return (this.name != null && !this.name.equals("")) ? this.name : this.address;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getAddress(){
		return address;
	}
	
	public void setAddress(String address){
		this.address = address;
	}
	
	public int getPort(){
		return port;
	}
	
	public void setPort(int port){
		this.port = port;
	}
	
	public ConnectType getType(){
		return type;
	}
	
	public void setType(ConnectType type){
		this.type = type;
	}
	
	public String getGuid(){
		return guid;
	}
	
	public void setGuid(String guid){
		this.guid = guid;
	}

	public String getPassword(){
		return password;
	}
	
	public void setPassword(String password){
		this.password = password;
	}

}
