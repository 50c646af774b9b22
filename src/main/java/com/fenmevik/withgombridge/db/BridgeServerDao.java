/*
 * Reads and writes saved bridge servers through the shared BridgeDbHelper, mapping
 * GomBridgeServerItem fields onto the contract columns. Each method fetches the helper singleton
 * when needed and calls openDatabase, which raises the shared reference count. Write methods wrap
 * their statement in a transaction, log and swallow exceptions, and most call close afterwards.
 * Query methods return an open Cursor and leave the connection open for it to read from. Matching
 * uses LIKE with bound arguments, so SQLite compares ASCII letters without regard to case and
 * treats % and _ in a value as wildcards.
 */
package com.fenmevik.withgombridge.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

public class BridgeServerDao {

	private static final String TAG = "BridgeDBUtil";
	/**
	 * Set on the first call of any method and reused afterwards, so the helper keeps the first
	 * Context passed in.
	 */
	private static BridgeDbHelper helper = null;

	/**
	 * Returns the new row id after an insert, the count of changed rows after an update, or -1
	 * when an argument is null or the lookup cursor is null.
	 */
	public static final long insertOrUpdate(Context context, GomBridgeServerItem item) {
		long rowId = -1;
		
		if(context == null || item == null)
			return rowId;

		boolean isExist = false;
		// Existence is decided by IP, but the update below matches by PC GUID.
		Cursor cursor = queryByIp(context, item);
		
		Logger.error(TAG, "DEV insert or update server START!!! ");
		if(cursor == null)
			return rowId;
		
		if(cursor.getCount() > 0)
			isExist = true;		
		cursor.close();
		
		if(!isExist) {
			Logger.info(TAG, "DEV insert server : " + item.getPcGuid() + " / " + item.getIp());
			rowId = insert(context, item);
		}
		else {
			Logger.info(TAG, "DEV update server : " + item.getPcGuid() + " / " + item.getIp());
			rowId = update(context, item);
			// Example: a stored row shares the item's IP but has PC GUID A while the item has B;
			// update changes 0 rows, so a second row is inserted.
			if(rowId == 0)
				rowId = insert(context, item);
		}
		return rowId;
	}

	public static final long insert(Context context, GomBridgeServerItem item) {
		if(helper == null)
			helper = BridgeDbHelper.getInstance(context);
		SQLiteDatabase db = helper.openDatabase();

		ContentValues values = new ContentValues();
		values.put(BridgeServerContract.IP, item.getIp());
		values.put(BridgeServerContract.PORT, item.getPort());
		values.put(BridgeServerContract.REMOTE_IP, item.getRemoteIp());
		values.put(BridgeServerContract.REMOTE_PORT, item.getRemotePort());
		values.put(BridgeServerContract.PC_GUID, item.getPcGuid());
		values.put(BridgeServerContract.GUID, item.getId());
		values.put(BridgeServerContract.PW, item.getPw());
        values.put(BridgeServerContract.NAME, item.getName());
		values.put(BridgeServerContract.LAST_MODIFIED, item.getLastModified());

		int id = -1;
		db.beginTransaction();
		try {
			// IP is passed as the null-column hack and the long row id is narrowed to int; the
			// result stays -1 when SQLite reports a failed insert or an exception is caught.
			id = (int) db.insert(BridgeServerContract.TABLE_NAME, BridgeServerContract.IP, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		helper.close();
		return id;
	}

	public static final int update(Context context, GomBridgeServerItem item) {
		if(helper == null)
			helper = BridgeDbHelper.getInstance(context);
		SQLiteDatabase db = helper.openDatabase();

		ContentValues values = new ContentValues();
		values.put(BridgeServerContract.IP, item.getIp());
		values.put(BridgeServerContract.PORT, item.getPort());
		values.put(BridgeServerContract.REMOTE_IP, item.getRemoteIp());
		values.put(BridgeServerContract.REMOTE_PORT, item.getRemotePort());
		values.put(BridgeServerContract.PC_GUID, item.getPcGuid());
		values.put(BridgeServerContract.GUID, item.getId());
		values.put(BridgeServerContract.PW, item.getPw());
        values.put(BridgeServerContract.NAME, item.getName());
		values.put(BridgeServerContract.LAST_MODIFIED, item.getLastModified());

		int id = -1;
		db.beginTransaction();
		try {
			// Every row whose PC GUID matches is overwritten with all item fields, and the result
			// is the count of rows changed.
			id = db.update(BridgeServerContract.TABLE_NAME, values,
					BridgeServerContract.PC_GUID + " LIKE ?", new String[] {item.getPcGuid()});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		helper.close();
		return id;
	}

	public static final int delete(Context context, GomBridgeServerItem item) {
		if(helper == null)
			helper = BridgeDbHelper.getInstance(context);
		SQLiteDatabase db = helper.openDatabase();
		
		int deleteId = 0;
		db.beginTransaction();
		try {
			String whereCluase = null;
			String[] whereArgs = null;
			
			// A present PC GUID is the only key; without one, both IP and name must match.
			if(item.getPcGuid() != null) {
				whereCluase = BridgeServerContract.PC_GUID + " LIKE ?";
				whereArgs = new String[] {item.getPcGuid()};
			}
			else {
				whereCluase = BridgeServerContract.IP + " LIKE ? AND " + BridgeServerContract.NAME + " LIKE ?";
				whereArgs = new String[] {item.getIp(), item.getName()};				
			}
			
			deleteId = db.delete(BridgeServerContract.TABLE_NAME, whereCluase, whereArgs);
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		
		helper.close();
		return deleteId;
	}	
	
	public static final void deleteAll(Context context) {
		if(helper == null)
			helper = BridgeDbHelper.getInstance(context);
		SQLiteDatabase db = helper.openDatabase();
		db.beginTransaction();
		try{						
			// A null where clause removes every row.
			db.delete(BridgeServerContract.TABLE_NAME, null, null);
			db.setTransactionSuccessful();
		}catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return;
	}
	
	public static final Cursor queryByPcGuid(Context context, GomBridgeServerItem item) {
		if(helper == null)
			helper = BridgeDbHelper.getInstance(context);
		SQLiteDatabase db = helper.openDatabase();
		
		return db.query(
				BridgeServerContract.TABLE_NAME, 
				new String[] { "*" }, 
				BridgeServerContract.PC_GUID + " LIKE ?", 
				new String[] { item.getPcGuid()}, 
				null, null, null 
				);
	}

	public static final Cursor queryByIp(Context context, GomBridgeServerItem item) {
		if(helper == null)
			helper = BridgeDbHelper.getInstance(context);
		SQLiteDatabase db = helper.openDatabase();
		
		return db.query(
				BridgeServerContract.TABLE_NAME, 
				new String[] { "*" }, 
				BridgeServerContract.IP + " LIKE ?", 
				new String[] { item.getIp() }, 
				null, null, null 
				);
	}
	
	public static final Cursor queryByName(Context context, GomBridgeServerItem item) {
		if(helper == null)
			helper = BridgeDbHelper.getInstance(context);
		SQLiteDatabase db = helper.openDatabase();
		
		return db.query(
				BridgeServerContract.TABLE_NAME, 
				new String[] { "*" }, 
				BridgeServerContract.NAME + " LIKE ?", 
				new String[] { item.getName() }, 
				null, null, null 
				);
	}
	
	public static final Cursor queryAllSorted(Context context, String orderBy) {
		if(helper == null)
			helper = BridgeDbHelper.getInstance(context);
		SQLiteDatabase db = helper.openDatabase();
		
		// Null means newest first by last-modified time; any other column sorts ascending.
		if(orderBy == null)
			orderBy = BridgeServerContract.LAST_MODIFIED;
		
		String queryString = "SELECT * FROM " + BridgeServerContract.TABLE_NAME;
		
		if(orderBy.equals(BridgeServerContract.LAST_MODIFIED))
			queryString += " order by " + orderBy + " desc";
		else
			queryString += " order by " + orderBy + " asc";
		
		// At most five rows come back.
		queryString += " LIMIT 5";
				
		return db.rawQuery(queryString, null);
	}
	
	public static final int updateName(Context context, GomBridgeServerItem item){
		
		int ret = -1;
		
		Cursor cursor = queryByName(context, item);
		// Returns -1 without writing when any stored row already matches the new name.
		boolean isTaken = cursor.getCount() > 0;
		cursor.close();
		if(isTaken)
			return ret;
		
		if(helper == null)
			helper = BridgeDbHelper.getInstance(context);
		SQLiteDatabase db = helper.openDatabase();

		ContentValues values = new ContentValues();		
        values.put(BridgeServerContract.NAME, item.getName());

		db.beginTransaction();
		try {
			// Only the name column changes, on rows matched by PC GUID.
			ret = db.update(BridgeServerContract.TABLE_NAME, values,
					BridgeServerContract.PC_GUID + " LIKE ?", new String[] {item.getPcGuid()});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		helper.close();
		return ret;
	}
}
