/*
 * Names the SQLite table and its columns for saved bridge servers; the helper builds the schema
 * from these names and the DAO uses them in every statement, with _ID taken from BaseColumns.
 */
package com.fenmevik.withgombridge.db;

import android.provider.BaseColumns;

public final class BridgeServerContract implements BaseColumns {
    public static final String TABLE_NAME = "BridgeServerInfo";
    public static final String IP = "ip";   
    public static final String PORT = "port";   
    public static final String REMOTE_IP = "remoteip";   
    public static final String REMOTE_PORT = "remoteport";   
    public static final String PC_GUID = "pcguid";   
    public static final String GUID = "guid";   
    public static final String PW = "pw"; 
    public static final String NAME= "name";          
    public static final String LAST_MODIFIED = "lastmodified";    
}
