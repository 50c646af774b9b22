/*
 * Keeps one app-wide SQLite database with three tables: saved WebDAV sites, saved FTP sites and
 * recently played media. For each it offers save, list, lookup, count and delete operations. The
 * single instance is built on the first getInstance call and owns a GlobalDataHelper, which calls
 * back into createTables when the file is first made and into upgradeTables when the version
 * changes. Every public instance method is synchronized on the instance and asks the helper for a
 * database handle on each call. Reads catch SQLiteException and return whatever they gathered, or
 * an empty list, false, zero or null.
 */
package com.fenmevik.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.fenmevik.common.data.FTPSiteData;
import com.fenmevik.common.data.LastPlayData;
import com.fenmevik.common.data.WebDAVSiteData;

import java.util.ArrayList;

public class GlobalDataStore
{
	/**
	 * Both values go to the helper's constructor; raising DATABASE_VERSION above the version
	 * stored in an existing file makes the helper call upgradeTables on the next open.
	 */
	public static final String DATABASE_NAME = "gom_player_global_data.db";
	public static final int DATABASE_VERSION = 10000;

	public static final String WEBDAV_TABLE = "table_webdav_connect_list";
	public static final String FTP_TABLE = "table_ftp_connect_list";
	public static final String LAST_PLAY_TABLE = "table_last_play_list";
	
	/**
	 * Column names are shared across tables: COLUMN_LAST_MODIFIED appears in both the WebDAV and
	 * last-play tables, and the FTP table stores values under several of these names that differ
	 * from what the names suggest (see saveFtpSite).
	 */
	public static final String COLUMN_SITE_URL = "columns_site_url";
	public static final String COLUMN_USER_ID = "columns_user_id";
	public static final String COLUMN_PASSWORD = "columns_password";
	public static final String COLUMN_DISPLAY_NAME = "columns_display_name";
	public static final String COLUMN_LAST_MODIFIED = "columns_last_modified";
	public static final String COLUMN_SITE_PORT = "columns_site_port";
	public static final String COLUMN_ACTIVE_MODE = "columns_active_mode";
	public static final String COLUMN_SITE_ENCODING = "columns_site_encoding";
	public static final String COLUMN_SITE_ENCODING_INDEX = "columns_site_encoding_index";
	public static final String COLUMN_PLAY_PATH = "columns_play_path";
	public static final String COLUMN_THUMBNAIL_PATH = "columns_thumbnail_path";
	public static final String COLUMN_DATE_TIME = "columns_date_time";

	
	/**
	 * Set once by getInstance and never cleared, so it lives for the rest of the process.
	 */
	private static GlobalDataStore instance = null;
	private GlobalDataHelper helper = null;
	/**
	 * Context from the first getInstance call; the helper's onUpgrade passes it on to
	 * upgradeTables.
	 */
	Context context;
	
	private GlobalDataStore(Context ctx)
	{
		context = ctx;
		helper = new GlobalDataHelper(this, ctx);
	}
	
	public synchronized SQLiteDatabase getReadDatabase()
	{
		return helper.getReadableDatabase();
	}
	
	public synchronized SQLiteDatabase getWriteDatabase()
	{
		return helper.getWritableDatabase();
	}
	
	/**
	 * Only the first caller's Context is kept; the ctx given in any later call is ignored and the
	 * existing instance is returned.
	 */
	public static synchronized GlobalDataStore getInstance(Context ctx)
	{
		if (instance != null)
		{
			return instance;
		}
		instance = new GlobalDataStore(ctx); 
		return instance;
	}
	
	public synchronized void close()
	{
	}

	/**
	 * Builds all three tables inside one transaction, and each CREATE uses IF NOT EXISTS, so
	 * running it against a file that already has the tables changes nothing; FTP rows default to
	 * port 21 and active mode 1.
	 */
	synchronized void createTables(SQLiteDatabase db)
	{
		db.beginTransaction();
		
		StringBuilder str = new StringBuilder();
		str.append("CREATE TABLE IF NOT EXISTS ").append(WEBDAV_TABLE).append(" (");
		str.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		str.append(COLUMN_SITE_URL).append(" TEXT not null, ");
		str.append(COLUMN_USER_ID).append(" TEXT, ");
		str.append(COLUMN_PASSWORD).append(" TEXT, ");
		str.append(COLUMN_DISPLAY_NAME).append(" TEXT not null, ");
		str.append(COLUMN_LAST_MODIFIED).append(" INTEGER default ").append(0).append(");");
		db.execSQL(str.toString());
		
		str.setLength(0);
		str.append("CREATE TABLE IF NOT EXISTS ").append(FTP_TABLE).append(" (");
		str.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		str.append(COLUMN_SITE_URL).append(" TEXT not null, ");
		str.append(COLUMN_SITE_PORT).append(" INTEGER default ").append(21).append(", ");
		str.append(COLUMN_ACTIVE_MODE).append(" INTEGER default ").append(1).append(", ");
		str.append(COLUMN_USER_ID).append(" TEXT, ");
		str.append(COLUMN_PASSWORD).append(" TEXT, ");
		str.append(COLUMN_DISPLAY_NAME).append(" TEXT not null, ");
		str.append(COLUMN_SITE_ENCODING).append(" TEXT not null, ");
		str.append(COLUMN_SITE_ENCODING_INDEX).append(" INTEGER default ").append(0).append(");");
		db.execSQL(str.toString());
		
		str.setLength(0);
		// This table has no _id key, so rows are told apart only by their values, which is why
		// saveLastPlay deletes by timestamp.
		str.append("CREATE TABLE IF NOT EXISTS ").append(LAST_PLAY_TABLE).append(" (");
		str.append(COLUMN_PLAY_PATH).append(" TEXT not null, ");
		str.append(COLUMN_THUMBNAIL_PATH).append(" TEXT not null, ");
		str.append(COLUMN_DATE_TIME).append(" INTEGER, ");
		str.append(COLUMN_LAST_MODIFIED).append(" INTEGER default ").append(0).append(");");
		db.execSQL(str.toString());

		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Called only from the helper's onUpgrade; existing tables and rows are left exactly as they
	 * were.
	 */
	synchronized void upgradeTables(SQLiteDatabase db, Context context)
	{
		// no migration steps; the transaction is committed empty
		db.beginTransaction();
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Upserts one WebDAV site keyed by its URL inside a write transaction, and returns false only
	 * if replace returns -1 or a SQLiteException is thrown.
	 */
	public synchronized boolean saveWebDavSite(WebDAVSiteData site)
	{
		getWriteDatabase().beginTransaction();
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_SITE_URL, site.getUrl());
		values.put(COLUMN_USER_ID, site.getUsername());
		values.put(COLUMN_PASSWORD, site.getPassword());
		// The display-name column holds the site's path, and getWebDavSites reads it back into
		// setPath, so both sides must change together.
		values.put(COLUMN_DISPLAY_NAME, site.getPath());
		values.put(COLUMN_LAST_MODIFIED, Long.valueOf(System.currentTimeMillis()));
		boolean ret = true;

		Cursor cursor = null;
		try
		{
			cursor = getReadDatabase().query(WEBDAV_TABLE, null, COLUMN_SITE_URL + "=?", 
					new String[] { site.getUrl() }, null, null, null);
			// A row with the same URL already exists, so it is updated in place and no second row
			// with that URL is added.
			if (cursor.moveToNext() == true)
			{
				String selection = COLUMN_SITE_URL + " = ?";
				getWriteDatabase().update(WEBDAV_TABLE, values, selection, new String[] { site.getUrl() });
			}
			else
			{
				// replace reports failure as -1, which makes ret false and keeps the transaction
				// from committing.
				ret = getWriteDatabase().replace(WEBDAV_TABLE, null, values) != -1;
			}
		}
		catch (SQLiteException e)
		{
			ret = false;
		}
		if (cursor != null)
		{			
			cursor.close();
		}
		
		// Without setTransactionSuccessful, endTransaction rolls back, so a failed save leaves the
		// table unchanged.
		if (ret)
		{
			getWriteDatabase().setTransactionSuccessful();
		}
		getWriteDatabase().endTransaction();
		return ret;
	}
	
	/**
	 * Returns every WebDAV row in the order the query yields, with no ORDER BY;
	 * COLUMN_LAST_MODIFIED is stored but not read back here.
	 */
	public synchronized ArrayList<WebDAVSiteData> getWebDavSites()
	{
		ArrayList<WebDAVSiteData> result = new ArrayList<WebDAVSiteData>();

		Cursor cursor = null;
		try
		{
			cursor = getReadDatabase().query(WEBDAV_TABLE, null, null, null, null, null, null);
			// moveToFirst is false on an empty table, so the method then returns an empty list
			// rather than null.
			if (cursor.moveToFirst() == true)
			{
				WebDAVSiteData tempSite;
				do
				{
					tempSite = new WebDAVSiteData();
					
					tempSite.setUrl(cursor.getString(cursor.getColumnIndex(COLUMN_SITE_URL)));
					tempSite.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
					tempSite.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
					tempSite.setPath(cursor.getString(cursor.getColumnIndex(COLUMN_DISPLAY_NAME)));
					
					result.add(tempSite);
				}
				while (cursor.moveToNext() == true);
			}
		}
		catch (SQLiteException e)
		{
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		
		return result;
	}
	
	/**
	 * True when at least one row has this display name; a query error also yields false.
	 */
	public synchronized boolean containsWebDavDisplayName(String wantedDisplayName)
	{
		boolean result = false;
		Cursor cursor = null;
		
		try
		{
			cursor = getReadDatabase().query(WEBDAV_TABLE, null, 
					COLUMN_DISPLAY_NAME + "=?",
					new String[] { wantedDisplayName }, null, null, null);
			
			result = cursor.moveToNext();
		}
		catch (SQLiteException e)
		{
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		
		return result;
	}
	
	/**
	 * True when at least one row has exactly this URL; a query error also yields false.
	 */
	public synchronized boolean containsWebDavSite(String wantedSiteUrl)
	{
		boolean result = false;
		Cursor cursor = null;
		
		try
		{
			cursor = getReadDatabase().query(WEBDAV_TABLE, null, 
					COLUMN_SITE_URL + "=?",
					new String[] { wantedSiteUrl }, null, null, null);
			
			result = cursor.moveToNext();
		}
		catch (SQLiteException e)
		{
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		
		return result;
	}
	
	/**
	 * Counts by loading every row and reading getCount, and gives 0 if the query throws.
	 */
	public synchronized int getWebDavSiteCount()
	{
		int result = 0;
		Cursor cursor = null;
		try
		{
			cursor = getReadDatabase().query(WEBDAV_TABLE, null, null, null, null, null, null);
			result = cursor.getCount();
		}
		catch (SQLiteException e)
		{
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		
		return result;
	}
	
	/**
	 * Deletes every row with this URL and returns true even when nothing matched; String.valueOf
	 * turns a null siteUrl into the text "null".
	 */
	public synchronized boolean deleteWebDavSite(String siteUrl)
	{
		boolean ret = true;
		String whereClause = GlobalDataStore.COLUMN_SITE_URL + " = ?";
		try 
		{
			getWriteDatabase().delete(GlobalDataStore.WEBDAV_TABLE, whereClause, new String[] { String.valueOf(siteUrl) });
		} 
		catch (SQLiteException ex) 
		{
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Upserts one FTP site keyed by host alone, so two sites with the same host and different
	 * ports share one row.
	 */
	public synchronized boolean saveFtpSite(FTPSiteData site)
	{
		getWriteDatabase().beginTransaction();
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_SITE_URL, site.getHost());
		values.put(COLUMN_SITE_PORT, site.getPort());
		// Column reuse: the active-mode column holds the timeout, the encoding column holds the
		// home path, and the encoding-index column holds the connection type. getFtpSites reads
		// them back through the same columns.
		values.put(COLUMN_ACTIVE_MODE, site.getTimeout());
		values.put(COLUMN_USER_ID, site.getUsername());
		values.put(COLUMN_PASSWORD, site.getPassword());
		values.put(COLUMN_DISPLAY_NAME, site.getPath());
		values.put(COLUMN_SITE_ENCODING, site.getHomePath());
		values.put(COLUMN_SITE_ENCODING_INDEX, site.getConnectionType());
		boolean ret = true;

		Cursor cursor = null;
		try
		{
			cursor = getReadDatabase().query(FTP_TABLE, null, COLUMN_SITE_URL + "=?", new String[] { site.getHost() }, null, null, null);
			if (cursor.moveToNext() == true)
			{
				String selection = COLUMN_SITE_URL + " = ?";
				getWriteDatabase().update(FTP_TABLE, values, selection, new String[] { site.getHost() });
			}
			else
			{
				ret = getWriteDatabase().replace(FTP_TABLE, null, values) != -1;
			}
		}
		catch (SQLiteException e)
		{
			ret = false;
		}
		
		if (cursor != null)
		{
			cursor.close();
		}

		if (ret)
		{
			getWriteDatabase().setTransactionSuccessful();
		}
		getWriteDatabase().endTransaction();
		return ret;
	}
	
	/**
	 * Rebuilds each FTP site with the same column mapping that saveFtpSite writes; an empty table
	 * yields an empty list.
	 */
	public synchronized ArrayList<FTPSiteData> getFtpSites()
	{
		ArrayList<FTPSiteData> result = new ArrayList<FTPSiteData>();

		Cursor cursor = null;
		try
		{
			cursor = getReadDatabase().query(FTP_TABLE, null, null, null, null, null, null);
			if (cursor.moveToFirst() == true)
			{
				FTPSiteData tempSite;
				do
				{
					tempSite = new FTPSiteData();
					
					tempSite.setHost(cursor.getString(cursor.getColumnIndex(COLUMN_SITE_URL)));
					tempSite.setPort(cursor.getInt(cursor.getColumnIndex(COLUMN_SITE_PORT)));
					tempSite.setTimeout(cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE_MODE)));
					tempSite.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
					tempSite.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
					tempSite.setPath(cursor.getString(cursor.getColumnIndex(COLUMN_DISPLAY_NAME)));
					tempSite.setHomePath(cursor.getString(cursor.getColumnIndex(COLUMN_SITE_ENCODING)));
					tempSite.setConnectionType(cursor.getInt(cursor.getColumnIndex(COLUMN_SITE_ENCODING_INDEX)));
					
					result.add(tempSite);
				}
				while (cursor.moveToNext() == true);
			}
		}
		catch (SQLiteException e)
		{
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		
		return result;
	}
	
	public synchronized boolean containsFtpDisplayName(String wantedDisplayName)
	{
		boolean result = false;
		Cursor cursor = null;
		
		try
		{
			cursor = getReadDatabase().query(FTP_TABLE, null, 
					COLUMN_DISPLAY_NAME + "=?",
					new String[] { wantedDisplayName }, null, null, null);
			
			result = cursor.moveToNext();
		}
		catch (SQLiteException e)
		{
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		
		return result;
	}
	
	public synchronized boolean containsFtpSite(String wantedSiteUrl)
	{
		boolean result = false;
		Cursor cursor = null;
		
		try
		{
			cursor = getReadDatabase().query(FTP_TABLE, null, 
					COLUMN_SITE_URL + "=?",
					new String[] { wantedSiteUrl }, null, null, null);
			
			result = cursor.moveToNext();
		}
		catch (SQLiteException e)
		{
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		
		return result;
	}
	
	public synchronized int getFtpSiteCount()
	{
		int result = 0;
		Cursor cursor = null;
		try
		{
			cursor = getReadDatabase().query(FTP_TABLE, null, null, null, null, null, null);
			result = cursor.getCount();
		}
		catch (SQLiteException e)
		{
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		
		return result;
	}

	/**
	 * Projects only the display-name column, and returns the first matching row's value, or null
	 * when no row matches or the query fails.
	 */
	public synchronized String getFtpDisplayName(String siteUrl)
	{
		String result = null;
		Cursor cursor = null;
		try
		{
			cursor = getReadDatabase().query(FTP_TABLE, new String[] { COLUMN_DISPLAY_NAME }, COLUMN_SITE_URL + "=?", 
					new String[] { siteUrl }, null, null, null);
			if (cursor.moveToNext() == true)
			{
				result = cursor.getString(cursor.getColumnIndex(COLUMN_DISPLAY_NAME));
			}
		}
		catch (SQLiteException e)
		{
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		
		return result;
	}
	
	public synchronized boolean deleteFtpSite(String siteUrl)
	{
		boolean ret = true;
		String whereClause = GlobalDataStore.COLUMN_SITE_URL + " = ?";
		try 
		{
			getWriteDatabase().delete(GlobalDataStore.FTP_TABLE, whereClause, new String[] { String.valueOf(siteUrl) });
		} 
		catch (SQLiteException ex) 
		{
			ret = false;
		}
		return ret;
	}

	/**
	 * Records a played item with the current time and trims the oldest entry. It commits and
	 * returns true even if a SQLiteException skipped the insert.
	 */
	public synchronized boolean saveLastPlay(String playPath, String thumbnailPath)
	{
		getWriteDatabase().beginTransaction();
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_PLAY_PATH, playPath);
		values.put(COLUMN_THUMBNAIL_PATH, thumbnailPath);
		values.put(COLUMN_DATE_TIME, Long.valueOf(System.currentTimeMillis()));

		Cursor cursor = null;
		try
		{
			// Sorting newest first puts the oldest row last, which is the row moveToLast picks for
			// deletion.
			cursor = getReadDatabase().query(LAST_PLAY_TABLE, null, null, null, null, null, COLUMN_DATE_TIME + " desc");
			// drop the oldest entry once more than 3 are stored
			if (cursor.getCount() > 3)
			{
				if (cursor.moveToLast() == true)
				{
					// The timestamp is written straight into the selection, so every row sharing
					// it goes. With 4 rows stored, the oldest is removed and the insert below
					// brings the count back to 4.
					String selection = COLUMN_DATE_TIME + " = " 
							+ cursor.getString(cursor.getColumnIndex(COLUMN_DATE_TIME));				
					getWriteDatabase().delete(LAST_PLAY_TABLE, selection, null);
				}
			}
			if (cursor != null)
			{			
				cursor.close();
			}
			
			// Runs after the trim, so a call that starts with 3 or 4 stored rows ends with 4.
			getWriteDatabase().replace(LAST_PLAY_TABLE, null, values);
		}
		catch (SQLiteException e)
		{
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		
		getWriteDatabase().setTransactionSuccessful();
		getWriteDatabase().endTransaction();
		return true;
	}
	
	/**
	 * Returns last-play rows newest first; the thumbnail path fills the media title and the saved
	 * time fills the position.
	 */
	public synchronized ArrayList<LastPlayData> getLastPlays()
	{
		ArrayList<LastPlayData> result = new ArrayList<LastPlayData>();

		Cursor cursor = null;
		try
		{
			cursor = getReadDatabase().query(LAST_PLAY_TABLE, null, null, null, null, null, COLUMN_DATE_TIME + " desc");
			if (cursor.moveToFirst() == true)
			{
				LastPlayData tempData;
				do
				{
					tempData = new LastPlayData();
					
					tempData.setMediaUrl(cursor.getString(cursor.getColumnIndex(COLUMN_PLAY_PATH)));
					tempData.setMediaTitle(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL_PATH)));
					tempData.setPosition(cursor.getLong(cursor.getColumnIndex(COLUMN_DATE_TIME)));
					
					result.add(tempData);
				}
				while (cursor.moveToNext() == true);
			}
		}
		catch (SQLiteException e)
		{
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		
		return result;
	}

	/**
	 * Removes every saved WebDAV site and keeps the table itself.
	 */
	public synchronized void clearWebDavTable()
	{
		clearTable(WEBDAV_TABLE);
	}

	/**
	 * Deletes all rows of the named table with no where clause; any SQLiteException is swallowed
	 * and the caller gets no signal.
	 */
	public synchronized void clearTable(String table)
	{
		try 
		{
			getWriteDatabase().delete(table, null, null);
		} 
		catch (SQLiteException ex) 
		{
			// ignore
		}
	}
}
