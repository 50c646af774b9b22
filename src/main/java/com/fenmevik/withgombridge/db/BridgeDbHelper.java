/*
 * Keeps one process-wide SQLite helper for the bridge server table and counts how many callers
 * hold its connection. getInstance builds the helper on first use. openDatabase opens a writable
 * connection, or a readable one if that fails, and raises the shared count. close lowers the count
 * until one holder remains, then closes the connection. onCreate builds the table from the
 * contract's column names, and any schema version change drops the table and rebuilds it.
 */
package com.fenmevik.withgombridge.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class BridgeDbHelper extends SQLiteOpenHelper implements BaseColumns{

	private static final String DATABASE_NAME = "bridgeserver.db";

	// If you change the database schema, you must increment the database version.
	private static final int DATABASE_VERSION = 6;

	/**
	 * Created on the first getInstance call; later calls return it and ignore their Context
	 * argument.
	 */
	private static BridgeDbHelper instance = null;
	private Context context = null;
	private SQLiteDatabase database;

	/**
	 * Raised by each openDatabase call and shared by every user of the singleton.
	 */
	public static int referenceCount = 0;

	private BridgeDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public static BridgeDbHelper getInstance(Context context) {
		if(null == instance){
			instance = new BridgeDbHelper(context);
		}
		return instance;
	}

	public boolean isOpen() {
		return database == null ? false : database.isOpen();
	}
	
	public SQLiteDatabase openDatabase(){
		if(!isOpen()){
			try{
				database = instance.getWritableDatabase();
			}catch(SQLiteException e){
				// Used when a writable connection can't be opened; the connection handed out is
				// then read-only.
				database = instance.getReadableDatabase();
			}			
		}
		referenceCount++;
		return database;
	}
	
	@Override
	public void close() {
		// With two or more holders only the count drops. At one or less the connection is closed
		// and set to null so the next openDatabase reopens it, and the count is not lowered.
		if(referenceCount > 1){
			referenceCount--;
		}else{
			if(isOpen()){
				database.close();
				database = null;
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only ip, port, guid and name are required; lastmodified is 0 when a row does not set it.
		db.execSQL(
				"CREATE TABLE " + BridgeServerContract.TABLE_NAME
				+ " ( " 
				+ BridgeServerContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ BridgeServerContract.IP + " " + SqlColumnType.TEXT.getSqlType() + " not null, "// ip
				+ BridgeServerContract.PORT + " " + SqlColumnType.TEXT.getSqlType() + " not null, "// port
				+ BridgeServerContract.REMOTE_IP + " " + SqlColumnType.TEXT.getSqlType() + " , "// remote ip
				+ BridgeServerContract.REMOTE_PORT + " " + SqlColumnType.TEXT.getSqlType() + " , "// remote port
				+ BridgeServerContract.PC_GUID + " " + SqlColumnType.TEXT.getSqlType() + " , "// pc guid
				+ BridgeServerContract.GUID + " " + SqlColumnType.TEXT.getSqlType() + " not null, "// guid
				+ BridgeServerContract.PW + " " + SqlColumnType.TEXT.getSqlType() + " , "// pw
				+ BridgeServerContract.NAME+ " " + SqlColumnType.TEXT.getSqlType() + " not null, "// name
				+ BridgeServerContract.LAST_MODIFIED + " " + SqlColumnType.INTEGER.getSqlType() + " default 0 "// last modified
				+ " )" + ";"
				);
	}

	@SuppressLint("NewApi")
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both upgrade and downgrade discard stored servers, because the table is dropped and
		// rebuilt empty.
		dropTables(db);
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTables(db);
		onCreate(db);
	}

	private void dropTables(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS " +  BridgeServerContract.TABLE_NAME);
	}

}
