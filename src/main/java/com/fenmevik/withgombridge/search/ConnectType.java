/*
 * Tags how a server was reached, giving each kind a fixed integer code.
 */
package com.fenmevik.withgombridge.search;

public enum ConnectType {	
	NONE(0),
	NETFINDER(1),
	MANUAL_IP(2),
	PC_KEY(3);
	
	private int value;
	
	ConnectType(int value){
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
	
	/**
	 * Scans the constants in order; an unknown code such as 7 yields NONE rather than null.
	 */
	public static ConnectType fromValue(int value){		
		for(int i = 0; i < values().length; i++){
			if(values()[i].getValue() == value)
				return values()[i];
		}
		
		return NONE; 
	}
}
