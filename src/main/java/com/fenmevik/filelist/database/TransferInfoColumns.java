package com.fenmevik.filelist.database;

import android.provider.BaseColumns;

/**
 * 전송 관리
 */
public final class TransferInfoColumns implements BaseColumns {
	
	public static final String TABLE_NAME = "TransferInfo";

	public static final String FILE_NAME = "filename";			    // 문자  type            
	/**
	 * The only NOT NULL column besides _id; inserting a row without it fails.
	 */
	public static final String TARGET_PATH = "targetpath";			// 문자  type            
	/**
	 * REAL column that defaults to 0 when an insert leaves it out.
	 */
	public static final String PROGRESS = "progress";
	public static final String ADD_TIME = "addtime";
	/**
	 * The schema column is spelled exactly as this string, so always refer to it through this
	 * constant.
	 */
	public static final String CLOUD_TYPE = "cloudtye";			    // 문자  type    
	public static final String TRANSFER_TYPE = "transfertype";		// 문자  type    
	public static final String TRANSFER_STATE = "transferstate";	// 문자  type         
	public static final String PC_GUID = "pcguid";			 	    // 문자  type 
	
	public static final String ETC1 = "etc1";			 	        // 문자  type 
	public static final String ETC2 = "etc2";			 	        // 문자  type 
}
