/*
 * Creates and versions the SQLite file playinfo.db with three tables, playinfo, CodecInfo and
 * TransferInfo, whose column names come from the Columns classes and whose types come from
 * ColumnType. One process-wide instance comes from getInstance; callers pair each getDatabase with
 * a close, and a static counter decides when the shared SQLiteDatabase is really closed. Any
 * version change in either direction drops all three tables and recreates them, so stored rows do
 * not survive a DATABASE_VERSION change.
 */
package com.fenmevik.filelist.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.fenmevik.utils.Logger;

public class PlayInfoDbHelper extends SQLiteOpenHelper implements BaseColumns
{
	private static final String TAG = "PlayInfoDBHelper";
	
	private Context context = null;
	   
	private static PlayInfoDbHelper instance = null;
	
	/**
	 * A higher value makes SQLiteOpenHelper call onUpgrade on the next open and a lower one calls
	 * onDowngrade; both wipe all three tables here.
	 */
	private static final int DATABASE_VERSION = 8;
	private static final String DATABASE_NAME = "playinfo.db";
	
	/**
	 * Shared handle returned by every getDatabase call; null before the first open and after the
	 * last close.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Counts getDatabase calls not yet matched by close, including calls that reused an already
	 * open handle.
	 */
	public static int openCount = 0;
	/**
	 * The Context of the first call is kept for the life of the process; later ctx arguments are
	 * ignored.
	 */
	public static PlayInfoDbHelper getInstance(Context ctx){
		if(instance == null)
			instance = new PlayInfoDbHelper(ctx);
		
		return instance;
	}
	
	/**
	 * SQLiteOpenHelper opens lazily, so the database file is not created or upgraded until
	 * getDatabase first asks for it.
	 */
	private PlayInfoDbHelper(Context ctx){
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		context = ctx;
	}

	/**
	 * False before the first getDatabase and after the final close has dropped the handle.
	 */
	public boolean isOpen() { 
		return database == null ? false : database.isOpen();
	}
	
	/**
	 * Reuses an open handle; otherwise asks for a writable database and, if that throws
	 * SQLiteException, falls back to a readable one, so a caller may get a handle on which writes
	 * fail.
	 */
	public SQLiteDatabase getDatabase(){
		if(!isOpen()){
			try{
				database = instance.getWritableDatabase();	
			}catch(SQLiteException e){
				database = instance.getReadableDatabase();
			}
		}
		openCount++;
		Logger.debug("SCAN", "DB open 카운트.. " + openCount);
		return database;
	}
	
	/**
	 * Worked example: three getDatabase calls leave openCount at 3; two closes bring it to 2 then
	 * 1, and the third takes the else branch, resets it to 0 and closes the handle. Exceptions
	 * from closing are swallowed and the finally block clears the field, so the next getDatabase
	 * reopens.
	 */
	@Override
	public void close() {
		if(openCount > 1){
			openCount--;
			Logger.debug("SCAN", "DB close 카운트.. " + openCount);
		}else{
			openCount = 0;
			try{
				if(isOpen()){
	  				database.close();
	  				database = null;
	  				Logger.debug("SCAN", "DB close!!");
				}
			}catch(Exception e){				
			}finally{
				database = null;	
			}
		}
	}
		
	/**
	 * Runs when SQLiteOpenHelper creates a new database file, and again from onUpgrade and
	 * onDowngrade after the tables are dropped.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.warn(TAG, "DB Created");

		// playinfo: filepath is not null, subtitletype defaults to SUBTITLE_TYPE_1 and
		// currentaudiocodecindex to DEFAULT_CODEC_INDEX; the other columns have no default and
		// start NULL.
		db.execSQL(
				"CREATE TABLE "
				 + PlayInfoColumns.TABLE_NAME + " ( "
				 + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				 + PlayInfoColumns.FILE_PATH  + " " + ColumnType.TEXT.getSqlType() + " not null, "
				 + PlayInfoColumns.DURATION + " " + ColumnType.INTEGER.getSqlType() + " , "
				 + PlayInfoColumns.THUMBNAIL  + " " + ColumnType.TEXT.getSqlType() + " , "
				 + PlayInfoColumns.UPDATED + " " + ColumnType.REAL.getSqlType() + " , "
				 + PlayInfoColumns.COMPLETED + " " + ColumnType.TEXT.getSqlType() + " , "
				 + PlayInfoColumns.DIRECTORY_PATH + " " + ColumnType.TEXT.getSqlType() + " , "
				 + PlayInfoColumns.MODIFICATION_DATE  + " " + ColumnType.REAL.getSqlType() + " , "
				 + PlayInfoColumns.FILE_FORMAT + " " + ColumnType.TEXT.getSqlType() + " , "
				 + PlayInfoColumns.FILE_SIZE  + " " + ColumnType.INTEGER.getSqlType() + " , "
				 + PlayInfoColumns.FILE_NAME + " " + ColumnType.TEXT.getSqlType() + " , "
				 + PlayInfoColumns.MATCHES_CONTENT + " " + ColumnType.INTEGER.getSqlType() + " , "
				 + PlayInfoColumns.SUBTITLE_TYPE + " " + ColumnType.INTEGER.getSqlType() + " default " + PlayInfoColumns.SUBTITLE_TYPE_1 + " , "
				 + PlayInfoColumns.SUBTITLE_PATH + " " + ColumnType.TEXT.getSqlType() + " , "
				 + PlayInfoColumns.PLAY_TIME + " " + ColumnType.INTEGER.getSqlType() + " , "
				 + PlayInfoColumns.CURRENT_AUDIO_CODEC_INDEX + " " + ColumnType.INTEGER.getSqlType() + " default " + PlayInfoColumns.DEFAULT_CODEC_INDEX + " , "
				 + PlayInfoColumns.FILE_TYPE + " " + ColumnType.INTEGER.getSqlType() + " , "
				 + PlayInfoColumns.CURRENT_VIDEO_CODEC_INDEX + " " + ColumnType.INTEGER.getSqlType() + " , "
				 + PlayInfoColumns.CURRENT_SUBTITLE_CODEC_INDEX + " " + ColumnType.TEXT.getSqlType() + " , "
				 + PlayInfoColumns.FORCED_ORIENTATION + " " + ColumnType.INTEGER.getSqlType() + " , " 
				 + PlayInfoColumns.FORCED_ASPECT_RATIO  + " " + ColumnType.INTEGER.getSqlType() + " , "
				 + PlayInfoColumns.FILE_AB_REPEAT_ARRAY  + " " + ColumnType.BLOB.getSqlType() + " , "
				 + PlayInfoColumns.SUBTITLE_FILE_INDEX  + " " + ColumnType.INTEGER.getSqlType() + " , "
				 + PlayInfoColumns.SUBTITLE_LANGUAGE_INDEX_ARRAY  + " " + ColumnType.BLOB.getSqlType() + " , "
				 + PlayInfoColumns.SUBTITLE_SYNC  + " " + ColumnType.INTEGER.getSqlType() + " , "
				 + PlayInfoColumns.AUDIO_SYNC  + " " + ColumnType.REAL.getSqlType() + " , "
				 + PlayInfoColumns.FAVORITEST_LIST  + " " + ColumnType.INTEGER.getSqlType() + " " 
				 + ");");	  
				
		
		// CodecInfo: codecname is not null and there is no foreign key, so rows are not removed
		// when a playinfo row goes away.
		db.execSQL(
		"CREATE TABLE "
		 + CodecInfoColumns.TABLE_NAME + " ( "
		 + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
		 + CodecInfoColumns.CODEC_NAME  + " " + ColumnType.TEXT.getSqlType() + " not null, "
		 + CodecInfoColumns.MEDIA_TYPE + " " + ColumnType.INTEGER.getSqlType() + " , "
		 + CodecInfoColumns.WIDTH  + " " + ColumnType.INTEGER.getSqlType() + " , "
		 + CodecInfoColumns.HEIGHT  + " " + ColumnType.INTEGER.getSqlType() + " , "
		 + CodecInfoColumns.TRACK_INDEX + " " + ColumnType.INTEGER.getSqlType() + " , "
		 + CodecInfoColumns.EXTRAS + " " + ColumnType.TEXT.getSqlType() + " , "
		 + CodecInfoColumns.OWNER + " " + ColumnType.INTEGER.getSqlType() + " , "
		 + CodecInfoColumns.SAMPLE_RATE + " " + ColumnType.INTEGER.getSqlType() + " , "
		 + CodecInfoColumns.CHANNELS + " " + ColumnType.INTEGER.getSqlType() + " , "
		 + CodecInfoColumns.SUBTITLE_LANGUAGE + " " + ColumnType.TEXT.getSqlType() + " , "
		 + CodecInfoColumns.MATCHES_CONTENT + " " + ColumnType.INTEGER.getSqlType() + " "
		 + ");");	  
		
		// TransferInfo: targetpath is not null and progress defaults to 0.
		db.execSQL(
		"CREATE TABLE "
		 + TransferInfoColumns.TABLE_NAME + " ( "
		 + _ID  + " INTEGER PRIMARY KEY AUTOINCREMENT, "
		 + TransferInfoColumns.FILE_NAME  + " " + ColumnType.TEXT.getSqlType() + " , "
		 + TransferInfoColumns.TARGET_PATH  + " " + ColumnType.TEXT.getSqlType() + " not null, "
		 + TransferInfoColumns.PROGRESS  + " " + ColumnType.REAL.getSqlType() + " default 0, "
		 + TransferInfoColumns.ADD_TIME  + " " + ColumnType.INTEGER.getSqlType() + " , "
		 + TransferInfoColumns.CLOUD_TYPE  + " " + ColumnType.TEXT.getSqlType() + " , "
		 + TransferInfoColumns.TRANSFER_TYPE  + " " + ColumnType.TEXT.getSqlType() + " , "
		 + TransferInfoColumns.TRANSFER_STATE  + " " + ColumnType.TEXT.getSqlType() + " , "
		 + TransferInfoColumns.PC_GUID  + " " + ColumnType.TEXT.getSqlType() + " , "
		 + TransferInfoColumns.ETC1  + " " + ColumnType.TEXT.getSqlType() + " , "
		 + TransferInfoColumns.ETC2  + " " + ColumnType.TEXT.getSqlType() + " " 
		 + ");");	  
		
	}

	
	/**
	 * Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade; the
	 * database is instead rebuilt empty.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.warn(
				TAG,
				"Downgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		dropTables(db);
		onCreate(db);
	}

	/**
	 * oldVersion is only logged: every upgrade, for example 7 to 8, drops and recreates all tables
	 * instead of migrating.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.warn(
				TAG,
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		dropTables(db);
		onCreate(db);
	}
	
	/**
	 * IF EXISTS lets this run on a database missing any of the three tables without raising an
	 * error.
	 */
	private void dropTables(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS " + PlayInfoColumns.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CodecInfoColumns.TABLE_NAME);	
		db.execSQL("DROP TABLE IF EXISTS " + TransferInfoColumns.TABLE_NAME);	
	}
}
