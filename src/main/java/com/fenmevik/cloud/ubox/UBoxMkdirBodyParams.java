package com.fenmevik.cloud.ubox;

public class UBoxMkdirBodyParams {
	
	/*
	 * DEST_FOLDER_ID : 생성하고자 하는 위치의 부모폴더 ID
	 * FOLDER_NAME : 생성하고자 하는 폴더 이름
	 */
	private String FOLDER_NAME;
	private String SSO_KEY;
	private String SERVICE_ID;
	private String DEST_FOLDER_ID;
	
	/**
	 * All four arguments are Strings, so swapping their order still compiles but sends the wrong
	 * values.
	 */
	public UBoxMkdirBodyParams(String FOLDER_NAME,String SSO_KEY,String SERVICE_ID,String DEST_FOLDER_ID) {
		this.FOLDER_NAME = FOLDER_NAME;
		this.SSO_KEY = SSO_KEY;
		this.SERVICE_ID = SERVICE_ID;
		this.DEST_FOLDER_ID = DEST_FOLDER_ID;
	}
}
