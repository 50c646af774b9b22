/*
 * Enumerates the player applications, each with a numeric id and a process-name string;
 * fromProcessName resolves a name such as a stored setting to its constant.
 */
package com.fenmevik.withgombridge.remote;

import java.util.HashMap;

/// 플레이어에 알려주는 App 정보
public enum PlayerApp {
	NONE(0,""),
	GOMPLAYER(1,"gomplayer"),
	GOMAUDIO(2,"gomaudio"),
	GOMREMOTE(3,"gomremote"),
	POWERPOINT(4,"powerpoint");
	
	HashMap<String, Command> commandMap;

	private int id = 0;
	private String processName = "";
	
	PlayerApp(int id, String processname) {
		this.id = id;
		this.processName = processname;
	}

	public int getId() {
		return id;
	}

	public String getProcessName() {
		return processName;
	}
	
	/**
	 * Exact match over all constants; an unmatched name returns NONE, and null throws
	 * NullPointerException.
	 */
	public static PlayerApp fromProcessName(String processName) {
		PlayerApp[] e = values();
		for (int i = 0; i < e.length; i++)
		{
			if (processName.equals(e[i].getProcessName()))
			{
				return e[i];
			}
		}
		return PlayerApp.NONE;
	}
}
