/*
 * Stores and reads per-file player state in an SQLite database kept by the caller, across three
 * tables: playinfo, with one row per path; CodecInfo, whose rows point back to a playinfo _id
 * through owner; and TransferInfo, keyed by targetpath. Every method receives the SQLiteDatabase
 * as a parameter, and most log and return a sentinel (-1, 0, false or a null Cursor) when it is
 * null or closed. Most writes run one statement in a transaction whose catch logs and swallows the
 * exception, so a failure shows up as the return value rather than as a throw. Scanning runs
 * through addOrUpdateFile or addOrUpdatePath, then markMatched and markContentMatched, which move
 * the matchescontent column from 1 to 2 to 3, and then removeMissingFiles, which prunes rows whose
 * updated stamp is older than a given time. Methods that return a Cursor hand ownership to the
 * caller, who must close it. Several list queries first collect matching _id values and then run a
 * second, joined query over an IN list of those ids.
 */
package com.fenmevik.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnezo.common.data.IntPair;
import com.solnezo.common.data.Selection;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.FolderInfo;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.transfer.TransferItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class DbUtil {
	
	private static final String TAG = "JAVA::DbUtil";
	
	/**
	 * 재생시점 업데이트
	 */
	public final static void updatePlayTimeByPath(SQLiteDatabase db, String filePath, long playTime) {
		// Writes playtime and refreshes updated on every row whose filepath matches under LIKE. A
		// plain path with no wildcard matches the whole value, with ASCII case folded by SQLite's
		// default LIKE, while a % or _ inside the path acts as a wildcard. This LIKE rule applies
		// to every "filepath LIKE ?" lookup below. ret only decides whether the verbose log is
		// written.
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return;
		}

		ContentValues values = new ContentValues(2);
		values.put("playtime", playTime);
		values.put("updated", System.currentTimeMillis());

		
		// The transaction commits only when setTransactionSuccessful is reached. An exception is
		// logged and endTransaction then rolls back, so the stored playtime is either fully
		// written or left as it was.
		db.beginTransaction();
		try {
			ret = db.update("playinfo", values, "filepath LIKE ?",
					new String[] { filePath });
			if (ret > 0) {
				Logger.verbose(TAG, filePath + " is updated!! : " + playTime);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 재생시점 가져오기
	 * @return 재생시점, 저장된 게 없으면 0. 오류 발생시 -1
	 */
	public final static long getPlayTimeByPath(SQLiteDatabase db, String filePath) {
		// Return codes are -1 only when the database is unusable and 0 when no row matches.
		// Otherwise the method returns the first matching row's playtime clamped at zero, so a
		// stored value of -5 reads as 0 and 12000 reads as 12000.
		long playtime = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return playtime;
		}
		Cursor c = db.query("playinfo", new String[]{"*"}, "filepath LIKE ?",
				new String[] { filePath }, null, null, null);
		// An empty result closes the cursor before returning 0. Without that close, the open
		// cursor would stay open after the early return.
		if (c == null || c.getCount() == 0) {if (c != null) {c.close();} return 0;}
		c.moveToFirst();
		// When several rows match the LIKE pattern, only the first row in query order is read.
		playtime = c.getLong(c.getColumnIndex("playtime"));
		if(playtime < 0 ) {playtime = 0;}
		c.close();
		return playtime;
	}
	
	/**
	 * 재생시점 가져오기
	 * @return 재생시점, 저장된 게 없으면 0. 오류 발생시 -1
	 */
	public final static long getPlayTimeById(SQLiteDatabase db, long id) {
		// Starting at 0 means both a missing row and a negative stored playtime return 0. Only an
		// unusable database returns -1. The numeric id is pasted straight into the SQL text.
		long playtime = 0;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return -1;
		}
		Cursor c = db.rawQuery("SELECT *  FROM playinfo WHERE _id = " + id, null);
		if (c != null && c.getCount() != 0) {
			c.moveToFirst();
			long value = c.getLong(c.getColumnIndex("playtime"));
			if (value >= 0) {
				playtime = value;
			}
		}
		if (c != null) {
			c.close();
		}
		return playtime;
	}
	
	/**
	 * 비디오 재생시간 업데이트
	 */
	public final static void updateDurationById(SQLiteDatabase db, long id, long duration) {
		// Only the duration column changes. The updated stamp is left alone, so this write does
		// not count as a refresh for removeMissingFiles.
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return;
		}

		ContentValues values = new ContentValues(1);
		values.put("duration", duration);

		db.beginTransaction();
		try {
			db.update("playinfo", values, "_id = " + id, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 비디오 재생시간 업데이트
	 */
	public final static void updateDurationByPath(SQLiteDatabase db, String filePath, long duration) {
		// Path variant of the duration write. Like the id variant, it leaves updated untouched.
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return;
		}

		ContentValues values = new ContentValues(1);
		values.put("duration", duration);

		db.beginTransaction();
		try {
			
			// This match uses = rather than the LIKE used by the other path setters, so % and _ in
			// the path are literal characters here.
			db.update("playinfo", values, "filepath = ?",
					new String[] { filePath });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Stores the thumbnail string on the row with this _id. The updated stamp is not refreshed.
	 */
	public final static void updateThumbnailById(SQLiteDatabase db, long id, String thumbnail) {
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return;
		}

		ContentValues values = new ContentValues(1);
		values.put("thumbnail", thumbnail);

		db.beginTransaction();
		try {
			db.update("playinfo", values, "_id = " + id, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * completed is stored as the text "true" or "false" produced by String.valueOf.
	 * isCompletedById and isCompletedByPath read it back with a lower-cased comparison against
	 * "true". The updated stamp is refreshed as well.
	 */
	public final static void setCompletedById(SQLiteDatabase db, long id, boolean completed) {
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return;
		}

		ContentValues values = new ContentValues(2);
		values.put("completed", String.valueOf(completed));
		values.put("updated", System.currentTimeMillis());

		db.beginTransaction();
		try {
			db.update("playinfo", values, "_id = " + id, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Path variant of setCompletedById. Every row matching the LIKE pattern gets the same flag and
	 * a new updated stamp.
	 */
	public final static void setCompletedByPath(SQLiteDatabase db, String filePath, boolean completed) {
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return;
		}

		ContentValues values = new ContentValues();
		values.put("completed", String.valueOf(completed));
		values.put("updated", System.currentTimeMillis());

		db.beginTransaction();
		try {
			db.update("playinfo", values, "filepath LIKE ?",
					new String[] { filePath });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Returns false for an unusable database, a missing row, or any stored text other than "true"
	 * in some letter case. For example "TRUE" gives true and "1" gives false.
	 */
	public final static boolean isCompletedById(SQLiteDatabase db, int id) {
		boolean completed = false;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return completed;
		}
		Cursor c = db.rawQuery("SELECT _id , completed FROM playinfo WHERE _id = " + id, null);
		if (c != null && c.getCount() != 0) {
			c.moveToFirst();
			String value = c.getString(c.getColumnIndex("completed")).toLowerCase();
			c.close();
			completed = value.equals("true");
		} else if (c != null) {
			c.close();
		}
		return completed;
	}
	
	/**
	 * Same reading as isCompletedById, but the row is found by filepath LIKE and only the first
	 * match is checked.
	 */
	public final static boolean isCompletedByPath(SQLiteDatabase db, String filePath) {
		boolean completed = false;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return completed;
		}
		Cursor c = db.query("playinfo", new String[]{"*"}, "filepath LIKE ?",
				new String[] { filePath }, null, null, null);
		if (c != null && c.getCount() != 0) {
			c.moveToFirst();
			String value = c.getString(c.getColumnIndex("completed")).toLowerCase();
			c.close();
			completed = value.equals("true");
		} else if (c != null) {
			c.close();
		}
		return completed;
	}
	
	/**
	 * Returns the _id of the first row matching the path, or -1 when nothing matches or the
	 * database is unusable. savePlayTimeByPath relies on this to recover the id after an
	 * insert-or-update.
	 */
	public final static long getRowIdByPath(SQLiteDatabase db, String filePath) {
		long rowId = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return rowId;
		}
		Cursor c = db.query("playinfo", new String[]{"*"}, "filepath LIKE ?",
				new String[] { filePath }, null, null, null);
		if (c != null && c.getCount() != 0) {
			c.moveToFirst();
			rowId = c.getLong(c.getColumnIndex("_id"));
			Logger.verbose(TAG, filePath + "'s rowId is " + rowId);
			c.close();
		} else if (c != null) {
			c.close();
		}
		return rowId;
	}
	
	/**
	 * Returns the stored thumbnail string, or null when the row is missing or the database is
	 * unusable.
	 */
	public final static String getThumbnailById(SQLiteDatabase db, long id) {
		String thumbnail = null;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return thumbnail;
		}
		Cursor c = db.rawQuery("SELECT _id , thumbnail FROM playinfo WHERE _id = " + id, null);
		if (c != null && c.getCount() != 0) {
			c.moveToFirst();
			thumbnail = c.getString(c.getColumnIndex("thumbnail"));
			c.close();
		} else if (c != null) {
			c.close();
		}
		return thumbnail;
	}

	/**
	 * Every playinfo row, sorted by filename descending without regard to case. The result is null
	 * only when the database is unusable.
	 */
	public static final Cursor queryAllByNameDesc(SQLiteDatabase db) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			String query = "SELECT *  FROM playinfo order by filename COLLATE NOCASE desc ";
			c = db.rawQuery(query, null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}
	/**
	 * Rows with filetype 1. insertFile gives that filetype to any path that is not a regular file.
	 */
	public static final Cursor queryDirectories(SQLiteDatabase db) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			String query = "SELECT *  FROM playinfo WHERE "
					+ "filetype = 1 order by filename COLLATE NOCASE desc ";
			c = db.rawQuery(query, null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}
	/**
	 * Self-join that counts each directory's children. P1 is a filetype 1 row; P2 is any row whose
	 * directorypath, used as the LIKE pattern, matches P1's filepath. The inner join drops
	 * directories that have no qualifying child. For example, /a with /a/x.mp4 (filetype 0) and
	 * /a/x.smi (filetype -1) gets dirsubfilecount 2 when inContent is true and 1 when it is false.
	 */
	public static final Cursor queryDirectoryCounts(SQLiteDatabase db, String orderBy, boolean inContent) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			String query = "SELECT P1.*, count(*) as dirsubfilecount FROM playinfo P1";
			query += " inner join playinfo P2 ";
			query += " ON P1.filetype = 1 AND P1.filepath LIKE P2.directorypath";
			if(inContent) {
				query += " AND ( P2.filetype = 0 OR P2.filetype = -1 ) ";
			} else {
				query += " AND P2.filetype = 0";
			}
			// Grouping by P1.filepath folds the join back to one row per directory. orderBy is
			// pasted in verbatim, so it must be a valid column expression for this join.
			c = db.rawQuery(query + " group by P1.filepath order by " + orderBy + " COLLATE NOCASE asc ", null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}
	/**
	 * Same join as queryDirectoryCounts, limited to filetype 0 children and one directory _id. It
	 * also sums the children's filesize into dirSize. A directory with no filetype 0 children
	 * yields an empty cursor because of the inner join.
	 */
	public static final Cursor queryDirectoryWithSize(SQLiteDatabase db, int id) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			String query = "SELECT P1.*, count(*) as dirsubfilecount, sum(P2.filesize) as dirSize FROM playinfo P1";
			query += " inner join playinfo P2 ";
			query += " ON P1.filetype = 1 AND P1.filepath LIKE P2.directorypath";
			query += " AND P2.filetype = 0";
			query += " WHERE P1._id = " + id;
			c = db.rawQuery(query + " group by P1.filepath", null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}

	/**
	 * The subquery pairs each mediatype 1 CodecInfo row with the same owner's mediatype 3 rows and
	 * groups by owner. For example, one mediatype 1 row plus two mediatype 3 rows gives
	 * subtitlesize 2. The outer LEFT JOIN keeps files with no mediatype 1 row; their width, height
	 * and subtitlesize come back null.
	 */
	public static final Cursor queryFilesSorted(SQLiteDatabase db, String sortColumn, boolean includeUnknown) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			String query = "SELECT FILE._id ,FILE.filepath , FILE.playtime, FILE.duration," +
					" FILE.thumbnail, FILE.completed, FILE.filetype, FILE.filesize, FILE.filename, FILE.subtitlepath, CODEC.width," +
					" CODEC.height, CODEC.subtitlesize" +
					" FROM playinfo as FILE " +
					" LEFT OUTER JOIN " + 
					"( SELECT C1.*, COUNT(C2.owner) as subtitlesize" + 
					" FROM CodecInfo as C1 " +
					" LEFT OUTER JOIN CodecInfo as C2 " +
					" ON C1.owner = C2.owner AND C2.mediatype = 3" +
					" WHERE C1.mediatype = 1 GROUP BY C1.owner ) as CODEC" +
					" on FILE._id = CODEC.owner AND CODEC.mediatype = 1";
			// includeUnknown adds filetype -1 rows to the filetype 0 rows. Directory rows
			// (filetype 1) never appear in this result.
			if (includeUnknown) {
				query += " WHERE (filetype = 0 OR filetype = -1) ";
			} else {
				query += " WHERE filetype = 0";
			}
			// sortColumn is concatenated as-is, so a name that exists in both tables must be
			// qualified, for example FILE.filename.
			c = db.rawQuery(query + " order by "+ sortColumn + " asc", null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}

	//하위 directoryPath의 있는 파일
	public static final Cursor queryFilesInDirectory(SQLiteDatabase db, String sortColumn, String directoryPath, boolean includeUnknown) {
		// A non-empty directoryPath triggers two steps: first collect the _id of matching rows in
		// that directory, then run the codec-joined select restricted to those ids. A null or
		// empty directoryPath instead filters every row by filetype. When the directory has no
		// matching rows, the method returns null rather than an empty cursor.
		Cursor c = null;
		String query;
		if(db != null && db.isOpen()) {
			if(directoryPath != null && directoryPath.length() > 0) {
				ArrayList<Long> list = new ArrayList<Long>();
				Cursor cursor = null;
				String[] whereArgs = { directoryPath };
				query = "directorypath LIKE ?";
				// The filetype filter is applied in this first step. The second query then relies
				// only on the id list.
				if (includeUnknown) {
					query += " AND (filetype = 0 OR filetype = -1) ";
				} else {
					query += " AND filetype = 0";
				}
				cursor = db.query("playinfo", new String[] { "_id" }, query, whereArgs,
						null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// This walk relies on the getCount check above so that moveToFirst lands on a
					// row. It stops after adding the row for which isLast is true.
					while(true) {
						list.add(cursor.getLong(cursor.getColumnIndex("_id")));
						if(cursor.isLast()) {break;}
						cursor.moveToNext();
					}
					cursor.close();
				}
				if(list.size() == 0) {
					return null;
				}
				String idInnerQuery = "(";
				for(int i = 0; i < list.size(); i++) {
					// Each id is wrapped in double quotes and separated by a comma. For example,
					// ids 4 and 9 produce ("4", "9").
					idInnerQuery += "\"" + list.get(i) + "\"";
					if(i != list.size()-1) {
						idInnerQuery += ", ";
					}
				}
				idInnerQuery += ")";
				query = " WHERE FILE._id in " + idInnerQuery;
			} else {
				// Without a directory, the filter moves into the outer query and is qualified with
				// FILE. because the codec subquery has its own columns.
				if (includeUnknown) {
					query = " WHERE (FILE.filetype = 0 OR FILE.filetype = -1) ";
				} else {
					query = " WHERE FILE.filetype = 0";
				}
			}
			c = db.rawQuery("SELECT FILE._id ,FILE.filepath , FILE.playtime, FILE.duration," +
					" FILE.thumbnail, FILE.completed, FILE.filetype, FILE.filesize, FILE.filename, FILE.subtitlepath, CODEC.width," +
					" CODEC.height, CODEC.subtitlesize" +
					" FROM playinfo as FILE " +
					" LEFT OUTER JOIN " + 
					"( SELECT C1.*, COUNT(C2.owner) as subtitlesize" + 
					" FROM CodecInfo as C1 " +
					" LEFT OUTER JOIN CodecInfo as C2 " +
					" ON C1.owner = C2.owner AND C2.mediatype = 3" +
					" WHERE C1.mediatype = 1 GROUP BY C1.owner ) as CODEC" +
					" on FILE._id = CODEC.owner AND CODEC.mediatype = 1" +
					query + " order by "+ sortColumn + " asc" , null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	
	/**
	 * Inserts a new row for a file or directory without checking for an existing one;
	 * addOrUpdateFile does that check. Playback fields start at zero or empty and completed starts
	 * as "false". Metadata is read from the File. Returns the new rowid, or -1 when the database
	 * is unusable or the insert fails.
	 */
	public final static long insertFile(Context context, SQLiteDatabase db, File file) {
		long rowId = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return rowId;
		}

		ContentValues values = new ContentValues();
		values.put("filepath", file.getAbsolutePath());
		values.put("playtime", 0);
		values.put("duration", 0);
		values.put("thumbnail", "");
		values.put("updated", System.currentTimeMillis());
		values.put("completed", "false");
		values.put("directorypath", file.getParent());
		values.put("modificationdate", file.lastModified());
		values.put("fileformat", CommonUtil.getFileExtension(file.getName()));
		values.put("filesize", file.length());
		values.put("filename", file.getName());
		values.put("subtitlepath", "");
		values.put("currentaudiocodecindex", 0);
		// A regular file gets filetype -1 when CommonUtil.isSubtitleFile accepts it and 0
		// otherwise, and starts at matchescontent 1. Anything for which isFile is false, including
		// a directory or a path that does not exist, gets filetype 1 and matchescontent 3.
		if(file.isFile()) {
			if(CommonUtil.isSubtitleFile(context, file.getAbsolutePath())) {
				values.put("filetype", -1);
			} else {
				values.put("filetype", 0);
			}
			values.put("matchescontent", 1);
		} else {
			values.put("filetype", 1);
			values.put("matchescontent", 3);
		}
		values.put("currentvideocodecindex", 0);
		db.beginTransaction();
		try {
			// filepath is passed as the null-column hack, which only matters for empty
			// ContentValues. That case cannot arise here because every column is filled.
			rowId = db.insert("playinfo", "filepath", values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return rowId;
	}

	/**
	 * Registers a bare path string without touching the file system. directorypath, filename and
	 * fileformat are empty, filesize is an empty string, and modificationdate is the current time.
	 * The row gets filetype 0 and matchescontent 3. With an empty directorypath, these rows are
	 * not found by the directory-scoped queries.
	 */
	public final static long insertPath(Context context, SQLiteDatabase db, String filePath) {
		long rowId = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return rowId;
		}

		ContentValues values = new ContentValues();
		values.put("filepath", filePath);
		values.put("playtime", 0);
		values.put("duration", 0);
		values.put("thumbnail", "");
		values.put("updated", System.currentTimeMillis());
		values.put("completed", "false");
		values.put("directorypath", "");
		values.put("modificationdate", System.currentTimeMillis());
		values.put("fileformat", "");
		values.put("filesize", "");
		values.put("filename", "");
		values.put("subtitlepath", "");
		values.put("currentaudiocodecindex", 0);
		values.put("filetype", 0);
		values.put("matchescontent", 3);
		values.put("currentvideocodecindex", 0);
		db.beginTransaction();
		try {
			rowId = db.insert("playinfo", "filepath", values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return rowId;
	}

	
	/**
	 * Cursor over the directorypath column of every row matching the path. The caller must move to
	 * the first row and close the cursor.
	 */
	public static final Cursor getDirectoryPath(SQLiteDatabase db, String filePath) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			String[] whereArgs = { filePath };
			c = db.query("playinfo", new String[] { "directorypath" }, "filepath LIKE ?", whereArgs,
					null, null, null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	/**
	 * 없으면 삽입하고, 수정 시각이 달라졌으면 갱신한다. 그대로라면 갱신 시각만 기록하고 -1을 돌려준다.
	 */
	public static final long addOrUpdateFile(Context context, SQLiteDatabase db, File file) {
		// Return values: the new rowid from insertFile for an unknown path, the affected-row count
		// from updateFile when the stored modificationdate differs from the file's lastModified,
		// and -1 otherwise. For example, stored 1000 against a file at 2000 leads to updateFile,
		// which usually returns 1.
		boolean isNew = false;
		long modificationDate = 0;
		int rowId = -1;
		// With an unusable database the lookup is skipped, so isNew stays false and
		// modificationDate stays 0. Any file with a non-zero lastModified then goes to updateFile,
		// which returns -1 for the same reason.
		if (file != null && db != null && db.isOpen()) {
			Cursor c = queryByPath(db, file.getAbsolutePath());
			if (c == null) {return -1;}
			if (c.getCount() <= 0) {
				isNew = true;
			} else {
				c.moveToFirst();
				modificationDate = c.getLong(c.getColumnIndex("modificationdate"));
				// rowId is read as an int and is used only by touchById below.
				rowId = c.getInt(c.getColumnIndex("_id"));
			}
			c.close();
			c = null;
		}
		if (isNew) {
			return insertFile(context, db, file);
		} else if (modificationDate != file.lastModified()){
			return updateFile(context, db, file);
		} else {
			// The file is unchanged, so only the updated stamp moves. That keeps the row out of
			// removeMissingFiles' cut-off, and the method still returns -1.
			touchById(db, rowId);
		}
		return -1;
	}
	
	/**
	 * Unlike addOrUpdateFile, an existing row only gets its updated stamp refreshed through
	 * updateFileByPath, and the return value is that row count. A new path returns insertPath's
	 * rowid. With an unusable database, isNew stays false and updateFileByPath returns -1.
	 */
	public static final long addOrUpdatePath(Context context, SQLiteDatabase db, String filePath) {
		boolean isNew = false;
		if (filePath != null && db != null && db.isOpen()) {
			Cursor c = queryByPath(db, filePath);
			if (c == null) {return -1;}
			if (c.getCount() <= 0) {
				isNew = true;
			}
			c.close();
			c = null;
		}
		if (isNew) {
			return insertPath(context, db, filePath);
		} else {
			return updateFileByPath(context, db, filePath);
		}
	}
	
	/**
	 * Rewrites file-system metadata on the rows matching the file's absolute path and leaves
	 * playback state alone. matchescontent is set to 1 for every kind of row, directories
	 * included, although insertFile starts directories at 3. Returns the affected-row count, or -1
	 * when the database is unusable.
	 */
	public final static int updateFile(Context context, SQLiteDatabase db, File file) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		ContentValues values = new ContentValues();
		values.put("filepath", file.getAbsolutePath());
		values.put("updated", System.currentTimeMillis());
		values.put("directorypath", file.getParent());
		values.put("modificationdate", file.lastModified());
		values.put("fileformat", CommonUtil.getFileExtension(file.getName()));
		values.put("filesize", file.length());
		values.put("filename", file.getName());
		values.put("matchescontent", 1);
		if(file.isFile()) {
			if(CommonUtil.isSubtitleFile(context, file.getAbsolutePath())) {
				values.put("filetype", -1);
			} else {
				values.put("filetype", 0);
			}
		} else {
			values.put("filetype", 1);
		}
		
		db.beginTransaction();
		try {
			ret = db.update("playinfo", values, "filepath LIKE ?",
					new String[] { file.getAbsolutePath() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret;
	}
	
	/**
	 * Only the updated stamp changes, so rows registered by insertPath survive removeMissingFiles'
	 * age check. Returns the affected count, or -1 when the database is unusable.
	 */
	public final static int updateFileByPath(Context context, SQLiteDatabase db, String filePath) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		
		ContentValues values = new ContentValues();
		values.put("updated", System.currentTimeMillis());
		
		db.beginTransaction();
		try {
			ret = db.update("playinfo", values, "filepath LIKE ?",
					new String[] { filePath });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret;
	}
	
	
	/**
	 * 스캔 최종 파일 표시하기
	 */
	public final static boolean markMatchedById(SQLiteDatabase db, long id) {
		// Sets matchescontent to 2 whatever its current value and refreshes updated. Returns true
		// when at least one row changed.
		int ret = 0;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return false;
		}

		ContentValues values = new ContentValues();
		values.put("updated", System.currentTimeMillis());
		values.put("matchescontent", 2);
		String whereClause = "_id = " + id;

		db.beginTransaction();
		try {
			ret = db.update("playinfo", values, whereClause, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret > 0;
	}
	/**
	 * 스캔 최종 파일 표시하기
	 */
	public final static boolean markMatchedByPath(SQLiteDatabase db, String filePath) {
		// Path variant of markMatchedById. Every row matching the LIKE pattern moves to 2.
		int ret = 0;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return false;
		}

		ContentValues values = new ContentValues();
		values.put("updated", System.currentTimeMillis());
		values.put("matchescontent", 2);

		db.beginTransaction();
		try {
			ret = db.update("playinfo", values, "filepath LIKE ?",
					new String[] { filePath });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret > 0;
	}

	/**
	 * content 검색 최종 파일 표시하기
	 */
	public final static boolean markContentMatchedById(SQLiteDatabase db, long id) {
		// Advances a row from 2 to 3 and nothing else. A row still at 1 is left unchanged and the
		// method returns false, so markMatchedById has to run first.
		int ret = 0;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("updated", System.currentTimeMillis());
		values.put("matchescontent", 3);
		// Putting "matchescontent = 2" in the WHERE clause is what makes the step conditional.
		// Without it, rows at any state would jump to 3.
		String whereClause = "_id = " + id + " AND matchescontent = 2";

		db.beginTransaction();
		try {
			ret = db.update("playinfo", values, whereClause, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret > 0;
	}
	
	/**
	 * content 검색 최종 파일 표시하기
	 */
	public final static boolean markContentMatchedByPath(SQLiteDatabase db, String filePath) {
		// Path variant of markContentMatchedById. The required current state "2" is passed as a
		// second bound argument.
		int ret = 0;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return false;
		}
		
		ContentValues values = new ContentValues();
		values.put("updated", System.currentTimeMillis());
		values.put("matchescontent", 3);

		db.beginTransaction();
		try {
			ret = db.update("playinfo", values, "filepath LIKE ? AND matchescontent = ?",
					new String[] { filePath, "2" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret > 0;
	}

	/**
	 * 갱신 시각만 기록한다.
	 */
	public final static boolean touchById(SQLiteDatabase db, long id) {
		// Refreshes only the updated stamp. removeMissingFiles checks just the rows whose stamp is
		// older than its cut-off, so a touched row is skipped there.
		int ret = 0;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("updated", System.currentTimeMillis());
		String whereClause = "_id = " + id;

		db.beginTransaction();
		try {
			ret = db.update("playinfo", values, whereClause, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret > 0;
	}

	/**
	 * 갱신 시각만 기록한다.
	 */
	public final static boolean touchByPath(SQLiteDatabase db, String filePath) {
		// Path variant of touchById. It refreshes updated on every row matching the LIKE pattern
		// and returns true if any did.
		int ret = 0;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return false;
		}

		ContentValues values = new ContentValues(1);
		values.put("updated", System.currentTimeMillis());
		db.beginTransaction();
		try {
			ret = db.update("playinfo", values, "filepath LIKE ?",
					new String[] { filePath });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}

		return ret > 0;
	}
	/**
	 * olderThan 이전에 갱신된 항목 중 실제로 사라진 파일은 지우고, 남아 있는 파일은 갱신 시각을 기록한다.
	 */
	public final static void removeMissingFiles(SQLiteDatabase db, long olderThan) {
		// Each row whose updated is older than olderThan is checked against the file system. When
		// the file is gone, its row is deleted and the parent directory is searched for a file
		// with the same stored size and modificationdate; each such file goes through
		// addOrUpdateFile, which inserts it under a new _id with fresh playback state when its
		// path has no row. When the file still exists, the row is touched to the current time.
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return;
		}
		StringBuilder query = new StringBuilder();
		query.append("SELECT * ").append("FROM ").append("playinfo").append(" WHERE ").append("updated").append(" < ").append(olderThan);
		Cursor c = db.rawQuery(query.toString(), null);
		while(c.moveToNext()) {
			String filePath = c.getString(c.getColumnIndex("filepath"));
			File f = new File(filePath);
			//파일이 사라졌다.
			if(!f.exists() && f.length() <= 0) {
				// deleteByPath also calls CommonUtil.scheduleFileTask for the removed path.
				deleteByPath(db, filePath);
				//같은 폴더에 크기와 수정 시각이 같은 파일이 있으면 다시 등록한다.
				if(f.getParentFile().isDirectory()) {
					File[] list = f.getParentFile().listFiles();
					// Size and date are read from the old row's cursor, which stays positioned on
					// it after the delete.
					long size = c.getLong(c.getColumnIndex("filesize"));
					long modificationDate = c.getLong(c.getColumnIndex("modificationdate"));
					// listFiles can return null, for example on an I/O error, and an empty array
					// stands in so the loop simply does not run.
					for(File f1 : list != null ? list : new File[0]) {
						if(f1.length() == size && f1.lastModified() == modificationDate) {
							// No Context is passed into this method, so the one from AppContext is
							// handed to addOrUpdateFile for its subtitle check.
							addOrUpdateFile(AppContext.getContext(), db, f1);
						}
					}
				}
			} else {
				touchById(db, c.getInt(c.getColumnIndex("_id")));
			}
		}
		c.close();
	}

	/** 정확히 일치한 항목들만 */
	public final static Cursor queryMatchedWithSize(SQLiteDatabase db, String orderBy) {
		// Rows at matchescontent 2, each joined with its mediatype 1 codec row for width and
		// height. A file with no such row comes back with nulls, and a file with several comes
		// back once per row. orderBy is prefixed with FILE., so it must be a bare playinfo column;
		// null sorts by filename.
		Cursor c = null;
		if(db != null && db.isOpen()) {
			String query = "SELECT FILE._id, FILE.filepath, CODEC.width, CODEC.height FROM playinfo as FILE " +
					" LEFT OUTER JOIN CodecInfo as CODEC " +
					" on FILE._id = CODEC.owner AND CODEC.mediatype = 1" +
					" WHERE FILE.matchescontent = 2";

			c = db.rawQuery(query + " order by FILE."+ (orderBy == null ? "filename" : orderBy) + " asc" , null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	//하위 directoryPath의 있는 파일 중 정확히 일치한 항목들만
	public final static Cursor queryMatchedInDirectory(SQLiteDatabase db, String directoryPath, String sortColumn) {
		// Two-step query like queryFilesInDirectory, restricted to rows in directoryPath at
		// matchescontent 2. Returns null when there are none. The second step adds width and
		// height from mediatype 1 codec rows.
		Cursor c = null;
		if(db != null && db.isOpen()) {
			if(sortColumn == null) {
				sortColumn = "filename";
			}
			ArrayList<Long> list = new ArrayList<Long>();
			Cursor cursor = null;
			String whereClause = "directorypath LIKE ? AND matchescontent = 2";
			String[] whereArgs = { directoryPath };
			cursor = db.query("playinfo", new String[] { "_id" }, whereClause, whereArgs,
					null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while(true) {
					list.add(cursor.getLong(cursor.getColumnIndex("_id")));
					if(cursor.isLast()) {break;}
					cursor.moveToNext();
				}	
			cursor.close();}
			if(list.size() == 0) {
				return null;
			}
			String idInnerQuery = "(";
			for(int i = 0; i < list.size(); i++) {
				idInnerQuery += "\"" + list.get(i) + "\"";
				if(i != list.size()-1) {
					idInnerQuery += ", ";
				}
			}
			idInnerQuery += ")";
			c = db.rawQuery("SELECT FILE._id, FILE.filepath, CODEC.width, CODEC.height " +
					"FROM playinfo as FILE  " +
					"LEFT OUTER JOIN CodecInfo as CODEC  " +
					"on FILE._id = CODEC.owner AND CODEC.mediatype = 1" +
					" WHERE FILE._id in " + idInnerQuery + " order by FILE."+ sortColumn + " asc" , null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	//하위 directoryPath의 있는 파일 중 matchescontent가 1인 것
	public final static Cursor queryDirectoryChildren(SQLiteDatabase db, String directoryPath, String orderBy) {
		// Rows in the directory still at matchescontent 1, meaning inserted or updated but not yet
		// marked by markMatched. orderBy defaults to filename and is passed to
		// SQLiteDatabase.query unchanged apart from " asc".
		Cursor c = null;
		if(db != null && db.isOpen()) {
			if(orderBy == null) {
				orderBy = "filename";
			}
			c = db.query("playinfo", new String[] { "*" }, "directorypath LIKE ? AND matchescontent = 1",
					new String[]{directoryPath}, null,
					null, orderBy + " asc");
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	
	/**
	 * All columns for the rows matching the path. The cursor is null only when the database is
	 * unusable, which lets addOrUpdateFile and addOrUpdatePath tell "no row" from "no database".
	 */
	public final static Cursor queryByPath(SQLiteDatabase db, String filePath) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			String whereClause = "filepath LIKE ?";
			String[] whereArgs = { filePath };
			c = db.query("playinfo", new String[] { "*" }, whereClause, whereArgs,
					null, null, null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	
	/**
	 * filepath of each row whose subtitlepath matches. Returns an empty list when nothing matches
	 * and null when the database is unusable.
	 */
	public final static ArrayList<String> queryFilePathsBySubtitlePath(SQLiteDatabase db, String subtitlePath) {
		ArrayList<String> filepaths = null;
		if(db != null && db.isOpen()) {
			Cursor c = db.query("playinfo", new String[] { "*" }, "subtitlepath LIKE ?",
					new String[] { subtitlePath }, null, null, null);
			filepaths = new ArrayList<String>();
			if (c.getCount() > 0) {
				// The cursor starts before the first row, so moveToNext visits every row.
				while (c.moveToNext()) {
					filepaths.add(c.getString(c.getColumnIndex("filepath")));
				}
			}
			c.close();
		} else {Logger.error(TAG, "DB is null!!");}
		return filepaths;
	}
	
	/**
	 * Collects the thumbnail column of every row whose updated is older than the given time.
	 * Returns null when the database is unusable.
	 */
	public final static ArrayList<String> queryPathsUpdatedBefore(SQLiteDatabase db, long updated) {
		ArrayList<String> filepaths = null;
		if(db != null && db.isOpen()) {
			String query = "SELECT *  FROM playinfo WHERE updated < " + updated;
			Cursor c = db.rawQuery(query, null);
			if(c == null || c.getCount() < 0) { return filepaths;}
			filepaths = new ArrayList<String>();
			while (c.moveToNext()) {
				filepaths.add(c.getString(c.getColumnIndex("thumbnail")));
			}
			c.close();
		} else {Logger.error(TAG, "DB is null!!");}
		return filepaths;
	}
	
	/**
	 * All columns of the row with this _id; the cursor is null only when the database is unusable.
	 */
	public static final Cursor queryById(SQLiteDatabase db, long id) {
		Cursor c=null;
		if(db != null && db.isOpen()) {
			String query = "SELECT *  FROM playinfo WHERE _id = " + id;
			c = db.rawQuery(query, null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	
	/**
	 * Builds a VideoFileInfo for the row with this _id and attaches each CodecInfo row it owns
	 * through addStream, in cursor order. Returns null when the database is unusable, the row is
	 * missing, or the row is a directory.
	 */
	public final static VideoFileInfo getFileWithCodecs(SQLiteDatabase db, int id) {
		Cursor fileCursor;
		Cursor codecCursor;
		VideoFileInfo f = null;
		if (db != null && db.isOpen()) {
			fileCursor = queryById(db, id);
			if (fileCursor != null && fileCursor.getCount() > 0) {
				// 디렉토리(filetype이 1)는 제외한다.
				fileCursor.moveToFirst();
				if (fileCursor.getInt(fileCursor.getColumnIndex("filetype")) == 1) {
					fileCursor.close();
					return null;
				}
				f = cursorToFile(fileCursor);
				fileCursor.close();
				// The owner id is read back from the VideoFileInfo, where cursorToFile stored _id
				// with setSelectedIndex.
				codecCursor = queryCodecsByOwner(db, f.getSelectedIndex());

				if (codecCursor != null && codecCursor.getCount() > 0) {
					codecCursor.moveToFirst();
					while (true) {
						f.addStream(cursorToCodec(codecCursor));
						if (codecCursor.isLast()) {
							break;
						}
						codecCursor.moveToNext();
					}
				}
				if (codecCursor != null) {
					codecCursor.close();
				}
			}
		} else {Logger.error(TAG, "DB is null!!");}
		return f;
	}
	
	/**
	 * Path variant of getFileWithCodecs. It uses the first row matching the LIKE pattern and
	 * returns null for directory rows.
	 */
	public final static VideoFileInfo getFileWithCodecsByPath(SQLiteDatabase db, String filePath) {
		Cursor fileCursor;
		Cursor codecCursor;
		VideoFileInfo f = null;
		if (db != null && db.isOpen()) {
			fileCursor = queryByPath(db, filePath);
			if (fileCursor != null && fileCursor.getCount() > 0) {
				fileCursor.moveToFirst();
				if (fileCursor.getInt(fileCursor.getColumnIndex("filetype")) == 1) {
					return null;
				}
				f = cursorToFile(fileCursor);
				fileCursor.close();

				// Streams are attached in the same way as in getFileWithCodecs, with the owner
				// taken from the stored _id.
				codecCursor = queryCodecsByOwner(db, f.getSelectedIndex());

				if (codecCursor != null && codecCursor.getCount() > 0) {
					codecCursor.moveToFirst();
					while (true) {
						f.addStream(cursorToCodec(codecCursor));
						if (codecCursor.isLast()) {
							break;
						}
						codecCursor.moveToNext();
					}
				}
			}
		} else {Logger.error(TAG, "DB is null!!");}
		return f;
	}
	
	/**
	 * Wraps queryDirectoryWithSize in a FolderInfo with name, child count, path and total size.
	 * Returns null when the directory has no filetype 0 children, since that inner join then
	 * yields no row.
	 */
	public final static FolderInfo getDirectoryInfo(SQLiteDatabase db, int id) {
		Cursor dirCusor;
		FolderInfo f = null;
		if (db != null && db.isOpen()) {
			dirCusor = queryDirectoryWithSize(db, id);
			if (dirCusor != null && dirCusor.getCount() > 0) {
				// 파일(filetype이 0)은 제외한다.
				dirCusor.moveToFirst();
				// Rows from queryDirectoryWithSize already have filetype 1 through the join
				// condition, so this check passes for any row that query returns.
				if (dirCusor.getInt(dirCusor.getColumnIndex("filetype")) != 0) {
					f = cursorToDirectory(dirCusor);
					dirCusor.close();
				}
			}
		}  else {Logger.error(TAG, "DB is null!!");}
		return f;
	}
	
	/**
	 * Reads the cursor's current row and expects the dirsubfilecount and dirSize aliases produced
	 * by queryDirectoryWithSize. The caller positions the cursor and closes it.
	 */
	private static FolderInfo cursorToDirectory(Cursor c) {
		if (c == null || c.isClosed()) {
			return null;
		}
		FolderInfo f = new FolderInfo();
		f.setSelectedIndex(c.getInt(c.getColumnIndex("_id")));
		f.setName((c.getString(c.getColumnIndex("filename"))));
		f.setNumOfFiles(c.getInt(c.getColumnIndex("dirsubfilecount")));
		f.setAbsolutePath((c.getString(c.getColumnIndex("filepath"))));
		f.setTotalSize((c.getLong(c.getColumnIndex("dirSize"))));
		return f;
	}
	
	/**
	 * Maps the current playinfo row, which the caller has already positioned. The row's _id is
	 * stored as the selected index, and the getFileWithCodecs methods then use that value as the
	 * codec owner.
	 */
	private static VideoFileInfo cursorToFile(Cursor c) {
		if (c == null || c.isClosed()) {
			return null;
		}
		VideoFileInfo f = new VideoFileInfo();
		f.setSelectedIndex(c.getInt(c.getColumnIndex("_id")));
		f.setName((c.getString(c.getColumnIndex("filename"))));
		f.setFileSize((c.getLong(c.getColumnIndex("filesize"))));
		f.setDuration((c.getLong(c.getColumnIndex("duration"))));
		f.setSubtitlePath((c.getString(c.getColumnIndex("subtitlepath"))));
		f.setAbsolutePath((c.getString(c.getColumnIndex("filepath"))));
		f.setSelectAudioStreamIndex(c.getInt(c.getColumnIndex("currentaudiocodecindex")));
		f.setForcedOrientation(c.getInt(c.getColumnIndex("forcedOrientation")));
		f.setForcedAspectRatio(c.getInt(c.getColumnIndex("forcedAspectRatio")));
		return f;
	}

	/**
	 * Maps the current CodecInfo row. mediatype, codecname and owner go to the constructor and the
	 * other columns go through setters. Returns null for a null or closed cursor.
	 */
	private static final CodecInfo cursorToCodec(Cursor cursor) {
		CodecInfo codecInfo = null;
		if (cursor == null || cursor.isClosed()) {
			return null;
		}
		int mediaIndex = cursor.getInt(cursor.getColumnIndex("mediatype"));
		String codecName = cursor.getString(cursor
				.getColumnIndex("codecname"));
		int owner = cursor.getInt(cursor
				.getColumnIndex("owner"));
		codecInfo = new CodecInfo(mediaIndex, codecName, owner);
		
		codecInfo.setCodecIndex(cursor.getInt(cursor
				.getColumnIndex("trackindex")));
		codecInfo.setWidth(cursor.getInt(cursor
				.getColumnIndex("width")));
		codecInfo.setHeight(cursor.getInt(cursor
				.getColumnIndex("height")));
		codecInfo.setExtras(cursor.getString(cursor
				.getColumnIndex("extras")));
		codecInfo.setChannels(cursor.getInt(cursor
				.getColumnIndex("channels")));
		codecInfo.setSampleRate(cursor.getInt(cursor
				.getColumnIndex("samplerate")));
		codecInfo.setSubtitleLanguage(cursor.getString(cursor
				.getColumnIndex("subtitlelanguage")));

		return codecInfo;
	}
	
	/**
	 * Rows matching the path whose stored modificationdate differs from the given value. An empty
	 * cursor means the row is either unchanged or absent.
	 */
	public static final Cursor queryModifiedByPath(SQLiteDatabase db, String filePath, long modificationDate) {
		Cursor c = null;
		if (db != null && db.isOpen()) {
			c = db.query("playinfo", new String[] { "*" }, "filepath LIKE ? AND modificationdate != ?",
					new String[] { filePath, String.valueOf(modificationDate) }, null, null, null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}
	
	/**
	 * Every space-separated token must appear in filename, so "foo bar" becomes filename LIKE
	 * %foo% AND filename LIKE %bar%. Unless includeUnknown is set, filetype -1 rows are left out,
	 * while directories stay in. Returns null when the text has no tokens or nothing matches.
	 * Results sort by filetype descending, which puts directories first, then by sortColumn.
	 */
	public static final Cursor searchFiles(SQLiteDatabase db, String searchText,
			String sortColumn, boolean includeUnknown) {
		Cursor c = null;
		if (db != null && db.isOpen()) {
			if(sortColumn == null) sortColumn = "filename";
			StringTokenizer stok = new StringTokenizer(searchText, " ");
			if(!stok.hasMoreElements()) {
				return null;
			}
			
			ArrayList<Long> list = new ArrayList<Long>();
			
			int stepCount = stok.countTokens();
			String whereClause = "filename LIKE ?";
			String[] whereArgs = null;
			// One extra slot is reserved for the filetype argument. With two tokens and
			// includeUnknown false, the array holds three entries and index 2 is "-1".
			if (!includeUnknown) {
				whereArgs = new String[stepCount + 1];
			} else {
				whereArgs = new String[stepCount];
			}
			whereArgs[0] = "%" + stok.nextToken() + "%";
			for(int i = 1; i < stepCount; i++) {
				whereClause += " AND filename LIKE ?";
				whereArgs[i] = "%" + stok.nextToken() + "%";
			}
			if (!includeUnknown) {
				whereClause += " AND filetype != ?";
				whereArgs[stepCount] = "-1";
			}

			Cursor cursor = db.query("playinfo", new String[] { "_id" },
					whereClause, whereArgs, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					list.add(cursor.getLong(cursor.getColumnIndex("_id")));
					if (cursor.isLast()) {
						break;
					}
					cursor.moveToNext();
				}
				cursor.close();
			}
			if (list.size() == 0) {
				return null;
			}
			String idInnerQuery = "(";
			for (int i = 0; i < list.size(); i++) {
				idInnerQuery += "\"" + list.get(i) + "\"";
				if (i != list.size() - 1) {
					idInnerQuery += ", ";
				}
			}
			idInnerQuery += ")";
			// The second query repeats the codec-summary join from queryFilesSorted, restricted to
			// the ids gathered above.
			String query = " WHERE FILE._id in " + idInnerQuery;
			
			c = db.rawQuery(
					"SELECT FILE._id ,FILE.filepath , FILE.playtime, FILE.duration,"
							+ " FILE.thumbnail, FILE.completed, FILE.filetype, FILE.filesize, FILE.filename, FILE.subtitlepath, CODEC.width,"
							+ " CODEC.height, CODEC.subtitlesize"
							+ " FROM playinfo as FILE "
							+ " LEFT OUTER JOIN "
							+ "( SELECT C1.*, COUNT(C2.owner) as subtitlesize"
							+ " FROM CodecInfo as C1 "
							+ " LEFT OUTER JOIN CodecInfo as C2 "
							+ " ON C1.owner = C2.owner AND C2.mediatype = 3"
							+ " WHERE C1.mediatype = 1 GROUP BY C1.owner ) as CODEC"
							+ " on FILE._id = CODEC.owner AND CODEC.mediatype = 1"
							+ query + " order by " + " FILE.filetype desc, " + sortColumn + " COLLATE NOCASE asc" , null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}
	
	/**
	 * 특정 디렉토리에 있는 비디오와 자막 파일을 검색한다.
	 */
	public final static Cursor queryFilesInDirectoryWithCodecs(SQLiteDatabase db, String path, String sortColumn, boolean matchesContent) {
		Cursor c = null;
		if (db != null && db.isOpen()) {
			if (sortColumn == null)
				sortColumn = "filename";

			ArrayList<Long> list = new ArrayList<Long>();

			String whereClause = "directorypath LIKE ?";
			String[] whereArgs = { path };
			if (matchesContent) {
				whereClause += " AND (filetype = 0 OR filetype = -1)";
			} else {
				whereClause += " AND filetype = 0";
			}
			Cursor cursor = db.query("playinfo", new String[] { "_id" },
					whereClause, whereArgs, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					list.add(cursor.getLong(cursor.getColumnIndex("_id")));
					if (cursor.isLast()) {
						break;
					}
					cursor.moveToNext();
				}
				cursor.close();
				cursor = null;
			}
			if (list.size() == 0) {
				return null;
			}
			String idInnerQuery = "(";
			for (int i = 0; i < list.size(); i++) {
				idInnerQuery += "\"" + list.get(i) + "\"";
				if (i != list.size() - 1) {
					idInnerQuery += ", ";
				}
			}
			idInnerQuery += ")";
			String query = " WHERE FILE._id in " + idInnerQuery;
			
			c = db.rawQuery(
					"SELECT FILE._id ,FILE.filepath , FILE.playtime, FILE.duration,"
							+ " FILE.thumbnail, FILE.completed, FILE.filetype, FILE.filesize, FILE.filename, FILE.subtitlepath, CODEC.width,"
							+ " CODEC.height, CODEC.subtitlesize"
							+ " FROM playinfo as FILE "
							+ " LEFT OUTER JOIN "
							+ "( SELECT C1.*, COUNT(C2.owner) as subtitlesize "
							+ " FROM CodecInfo as C1 "
							+ " LEFT OUTER JOIN CodecInfo as C2 "
							+ " ON C1.owner = C2.owner AND C2.mediatype = 3"
							+ " WHERE C1.mediatype = 1 GROUP BY C1.owner ) as CODEC"
							+ " on FILE._id = CODEC.owner AND CODEC.mediatype = 1"
							+ query + " order by " + sortColumn + " COLLATE NOCASE asc, "+ " FILE.filepath asc" , null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}

	/**
	 * Like queryFilesInDirectoryWithCodecs, but with different filters. matchesContent true
	 * selects rows at matchescontent 3 of any filetype, which includes directory rows that
	 * insertFile started at 3. False selects filetype 0 only.
	 */
	public final static Cursor queryFilesInDirectoryStrict(SQLiteDatabase db, String path, String sortColumn, boolean matchesContent) {
		Cursor c = null;
		if (db != null && db.isOpen()) {
			if (sortColumn == null)
				sortColumn = "filename";

			ArrayList<Long> list = new ArrayList<Long>();

			String whereClause = "directorypath LIKE ?";
			String[] whereArgs = { path };
			if (matchesContent) {
				whereClause += " AND matchescontent = 3";
			} else {
				whereClause += " AND filetype != -1 AND filetype = 0";
			}
			Cursor cursor = db.query("playinfo", new String[] { "_id" },
					whereClause, whereArgs, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					list.add(cursor.getLong(cursor.getColumnIndex("_id")));
					if (cursor.isLast()) {
						break;
					}
					cursor.moveToNext();
				}
				cursor.close();
				cursor = null;
			}
			if (list.size() == 0) {
				return null;
			}
			String idInnerQuery = "(";
			for (int i = 0; i < list.size(); i++) {
				idInnerQuery += "\"" + list.get(i) + "\"";
				if (i != list.size() - 1) {
					idInnerQuery += ", ";
				}
			}
			idInnerQuery += ")";
			String query = " WHERE FILE._id in " + idInnerQuery;
			
			c = db.rawQuery(
					"SELECT FILE._id ,FILE.filepath , FILE.playtime, FILE.duration,"
							+ " FILE.thumbnail, FILE.completed, FILE.filetype, FILE.filesize, FILE.filename, FILE.subtitlepath, CODEC.width,"
							+ " CODEC.height, CODEC.subtitlesize"
							+ " FROM playinfo as FILE "
							+ " LEFT OUTER JOIN "
							+ "( SELECT C1.*, COUNT(C2.owner) as subtitlesize "
							+ " FROM CodecInfo as C1 "
							+ " LEFT OUTER JOIN CodecInfo as C2 "
							+ " ON C1.owner = C2.owner AND C2.mediatype = 3"
							+ " WHERE C1.mediatype = 1 GROUP BY C1.owner ) as CODEC"
							+ " on FILE._id = CODEC.owner AND CODEC.mediatype = 1"
							+ query + " order by " + sortColumn + " COLLATE NOCASE asc, "+ " FILE.filepath asc" , null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}

	/**
	 * Rows at matchescontent 1 of any filetype, sorted by orderBy, or by filename when it is null.
	 */
	public final static Cursor queryVideosSorted(SQLiteDatabase db, String orderBy) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			c = db.rawQuery("SELECT *  FROM " + "playinfo" + " WHERE matchescontent = 1" +
					" order by "+ (orderBy == null ? "filename" : orderBy) + " asc", null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	/**
	 * Sets CodecInfo.matchescontent to 0 on every row of this owner. Rows saved again afterwards
	 * through insertCodecInfo or updateCodecInfo go back to 1, so a later
	 * deleteUnmatchedCodecsByOwner removes only the rows that were not saved again.
	 */
	public final static boolean resetCodecMatchByOwner(SQLiteDatabase db, int owner) {
		int ret = 0;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return false;
		}
		ContentValues values = new ContentValues(1);
		values.put("matchescontent", 0);
		String whereClause = "owner = " + owner;

		db.beginTransaction();
		try {
			ret = db.update("CodecInfo", values, whereClause, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret > 0 ? true : false;
	}
	/**
	 * Deletes codec rows still at matchescontent 0 for all owners and returns the number removed.
	 */
	public final static int deleteUnmatchedCodecs(SQLiteDatabase db) {
		int ret = 0;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		String query = "matchescontent = 0";

		db.beginTransaction();
		try {
			ret = db.delete("CodecInfo", query, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret;
	}
	/**
	 * Owner-scoped variant of deleteUnmatchedCodecs.
	 */
	public final static int deleteUnmatchedCodecsByOwner(SQLiteDatabase db, int owner) {
		int ret = 0;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		String query = "owner = " + owner +" AND "+ "matchescontent = 0";

		db.beginTransaction();
		try {
			ret = db.delete("CodecInfo", query, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret;
	}
	/**
	 * Returns -1 when the database is unusable or the codec has no name. Otherwise it returns the
	 * insert's rowid cast to int, which is -1 if the insert failed. New rows start at
	 * matchescontent 1.
	 */
	public final static int insertCodecInfo(SQLiteDatabase db, CodecInfo codecInfo) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		if (codecInfo == null || codecInfo.getCodecName() == null) {
			return ret;
		}
		ContentValues values = new ContentValues();
		values.put("codecname", codecInfo.getCodecName());
		values.put("mediatype", codecInfo.getMediaType());
		values.put("width", codecInfo.getWidth());
		values.put("height", codecInfo.getHeight());
		values.put("trackindex", codecInfo.getCodecIndex());
		values.put("extras", codecInfo.getExtras());
		values.put("owner", codecInfo.getOwnerId());
		values.put("samplerate", codecInfo.getSampleRate());
		values.put("channels", codecInfo.getChannels());
		values.put("subtitlelanguage", codecInfo.getSubtitleLanguage());
		values.put("matchescontent", 1);

		db.beginTransaction();
		// ret is reset to 0 before the try, so an exception thrown by insert reports 0 rather than
		// -1.
		ret = 0;
		try {
			ret = (int) db.insert("CodecInfo", "codecname", values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}

		return ret;
	}
	/**
	 * Finds the row by the triple owner, mediatype and trackindex and overwrites all of its
	 * fields, setting matchescontent back to 1. Returns the affected count, which is 0 when no row
	 * has that triple; in that case nothing is written.
	 */
	public final static int updateCodecInfo(SQLiteDatabase db, CodecInfo codecInfo) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		if (codecInfo == null || codecInfo.getCodecName() == null) {
			return ret;
		}
		ContentValues values = new ContentValues();
		values.put("codecname", codecInfo.getCodecName());
		values.put("mediatype", codecInfo.getMediaType());
		values.put("width", codecInfo.getWidth());
		values.put("height", codecInfo.getHeight());
		values.put("trackindex", codecInfo.getCodecIndex());
		values.put("extras", codecInfo.getExtras());
		values.put("owner", codecInfo.getOwnerId());
		values.put("matchescontent", 1);
		values.put("samplerate", codecInfo.getSampleRate());
		values.put("channels", codecInfo.getChannels());
		values.put("subtitlelanguage", codecInfo.getSubtitleLanguage());

		db.beginTransaction();
		String whereClause = "owner = " + codecInfo.getOwnerId() + " AND mediatype = " + codecInfo.getMediaType() + " AND trackindex =  " + codecInfo.getCodecIndex();
		try {
			ret = 0;
			ret = db.update("CodecInfo", values, whereClause, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}

		return ret;
	}
	/**
	 * Cursor over the codec rows that share the same owner, mediatype and trackindex key as
	 * updateCodecInfo.
	 */
	public final static Cursor queryCodec(SQLiteDatabase db, int owner, int mediaType, int trackIndex) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			String query = "SELECT *  FROM CodecInfo WHERE owner = " + owner +
					" AND mediatype = " + mediaType + " AND trackindex = " + trackIndex;
			c = db.rawQuery(query, null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	
	/**
	 * Every codec row of one owner, in no specified order. getFileWithCodecs walks this cursor.
	 */
	public final static Cursor queryCodecsByOwner(SQLiteDatabase db, int owner) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			c = db.rawQuery("SELECT *  FROM CodecInfo WHERE owner = " + owner, null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	
	/**
	 * One-row cursor holding a single unnamed count of the owner's mediatype 3 rows. The caller
	 * reads it by column index 0.
	 */
	public final static Cursor querySubtitleCount(SQLiteDatabase db, int owner) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			c = db.rawQuery("SELECT COUNT(codecname)  FROM CodecInfo WHERE owner = " + owner
					+ " AND mediatype = 3", null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	
	/**
	 * Every row with filetype 0, meaning regular files that isSubtitleFile did not flag.
	 */
	public static final Cursor queryAllVideos(SQLiteDatabase db) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			c = db.rawQuery("SELECT *  FROM playinfo WHERE filetype = 0", null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	
	/**
	 * First makes sure a row exists, through addOrUpdatePath when insert is true, which never
	 * touches the file system, and otherwise through addOrUpdateFile. Because those return either
	 * a rowid or a row count, that result is overwritten by a fresh lookup by path. playTime is
	 * then passed to updateDurationById for that row. Returns the rowid, or -1 when no row
	 * matches.
	 */
	public final static long savePlayTimeByPath(Context context, SQLiteDatabase db, String filePath, long playTime, boolean insert) {
		long rowId = -1;
		// Only null is checked here; a closed database passes, and the methods called below return
		// -1 for it.
		if(db == null) {
			Logger.error(TAG, "DB is null!!");
		} else {
			if(insert) {
				rowId = addOrUpdatePath(context, db, filePath);
			} else {
				rowId = addOrUpdateFile(context, db, new File(filePath));
			}
			rowId = getRowIdByPath(db, filePath);
			if(rowId > 0) {
				updateDurationById(db, rowId, playTime);
			}
		}
		return rowId;
	}

	/**
	 * One row per mediatype 2 codec row of the file, with its trackindex and extras next to the
	 * stored currentaudiocodecindex. A file with none still yields one row, with null codec
	 * columns, because of the LEFT OUTER JOIN.
	 */
	public final static Cursor queryAudioTracks(SQLiteDatabase db, int id) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			String query = "SELECT FILE._id ,FILE.filepath , FILE.currentaudiocodecindex, CODEC.trackindex, CODEC.extras FROM playinfo as FILE "+
					" LEFT OUTER JOIN CodecInfo as CODEC" +
					" on FILE._id = CODEC.owner AND CODEC.mediatype = 2" +
					" WHERE FILE._id = "+id;
			c = db.rawQuery(query, null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	
	/**
	 * Same columns as queryAudioTracks for every row in the directory, whatever its filetype.
	 * Returns null when the directory has no rows.
	 */
	public final static Cursor queryAudioTracksByDirectory(SQLiteDatabase db, String directory) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			
			ArrayList<Long> list = new ArrayList<Long>();
			Cursor cursor = null;
			String[] whereArgs = { directory };
			cursor = db.query("playinfo", new String[] { "_id" }, "directorypath LIKE ?", whereArgs,
					null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while(true) {
					list.add(cursor.getLong(cursor.getColumnIndex("_id")));
					if(cursor.isLast()) {break;}
					cursor.moveToNext();
				}
				cursor.close();
			}
			if(list.size() == 0) {
				return null;
			}
			String idInnerQuery = "(";
			for(int i = 0; i < list.size(); i++) {
				idInnerQuery += "\"" + list.get(i) + "\"";
				if(i != list.size()-1) {
					idInnerQuery += ", ";
				}
			}
			idInnerQuery += ")";
			String queryAll = "SELECT FILE._id ,FILE.filepath , FILE.currentaudiocodecindex, CODEC.trackindex, CODEC.extras" +
					" FROM playinfo as FILE " +
					" LEFT OUTER JOIN CodecInfo as CODEC" +
					" on FILE._id = CODEC.owner AND CODEC.mediatype = 2" +
					" WHERE FILE._id in " + idInnerQuery;
			c = db.rawQuery(queryAll, null);
		} else {Logger.error(TAG, "DB is null!!");}
		return c;
	}
	
	/**
	 * Stores subtitletype on the matching rows. Returns the affected count, 0 after an exception,
	 * and -1 when the database is unusable.
	 */
	public final static int setSubtitleTypeByPath(SQLiteDatabase db, String path, int type) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}

		ContentValues values = new ContentValues();
		values.put("subtitletype", type);

		db.beginTransaction();
		ret = 0;
		try {
			ret = db.update("playinfo", values, "filepath LIKE  ?", new String[] { path });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret;
	}
	
	/**
	 * subtitletype of the first matching row, or -1 when there is no row or the database is
	 * unusable.
	 */
	public final static int getSubtitleTypeByPath(SQLiteDatabase db, String path) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		Cursor cursor = db.query("playinfo", new String[] { "*" }, "filepath LIKE ?",
				new String[] { path }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(cursor.getColumnIndex("subtitletype"));
			cursor.close();
		}
		return ret;
	}
	
	/**
	 * Stores subtitlepath on the rows matching path. Return codes follow setSubtitleTypeByPath.
	 */
	public final static int setSubtitlePathByPath(SQLiteDatabase db, String path, String subtitlePath) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}

		ContentValues values = new ContentValues();
		values.put("subtitlepath", subtitlePath);

		db.beginTransaction();
		ret = 0;
		try {
			ret = db.update("playinfo", values, "filepath LIKE ?", new String[] { path });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret;
	}
	
	/**
	 * 자막 경로에서 확장자를 뺀 경로 + "." 로 시작하는 항목에 자막 경로를 기록한다.
	 */
	public final static int setSubtitlePathForVideo(SQLiteDatabase db, String subtitlePath) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}

		ContentValues values = new ContentValues();
		values.put("subtitlepath", subtitlePath);
		// If CommonUtil.getPathWithoutExtension returns /sdcard/movie for /sdcard/movie.smi, the
		// argument becomes "/sdcard/movie.%".
		String videoPath = CommonUtil.removeExtension(subtitlePath) + ".%";

		// The pattern matches every row that shares the subtitle's base name with any extension.
		// For /sdcard/movie.smi, that covers movie.mp4, movie.avi and the subtitle's own row if it
		// is registered. The return value counts all of them.
		db.beginTransaction();
		ret = 0;
		try {
			ret = db.update("playinfo", values, "filepath LIKE ?", new String[] { videoPath });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret;
	}
	
	/**
	 * subtitlepath of the first row matching path, or null when there is none.
	 */
	public final static String getSubtitlePathByPath(SQLiteDatabase db, String path) {
		String subtitlePath = null;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return subtitlePath;
		}
		Cursor cursor = db.query("playinfo", new String[] { "*" }, "filepath LIKE ?",
				new String[] { path }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			subtitlePath = cursor.getString(cursor.getColumnIndex("subtitlepath"));
			cursor.close();
		}
		return subtitlePath;
	}
	
	/**
	 * subtitlepath of the row with this _id, or null when it is missing or the database is
	 * unusable.
	 */
	public final static String getSubtitlePathById(SQLiteDatabase db, int id) {
		String subtitlePath = null;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return subtitlePath;
		}
		Cursor c = db.rawQuery("SELECT *  FROM playinfo WHERE _id =" + id, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			subtitlePath = c.getString(c.getColumnIndex("subtitlepath"));
			c.close();
		}
		return subtitlePath;
	}
	
	/**
	 * Stores the chosen audio stream index on the rows matching path. Returns the count, 0 after
	 * an exception, or -1 for an unusable database.
	 */
	public final static int setAudioCodecIndexByPath(SQLiteDatabase db, String path, int index) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}

		ContentValues values = new ContentValues();
		values.put("currentaudiocodecindex", index);

		db.beginTransaction();
		ret = 0;
		try {
			ret = db.update("playinfo", values, "filepath LIKE ?", new String[] { path });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret;
	}
	
	/**
	 * Id variant of setAudioCodecIndexByPath.
	 */
	public final static int setAudioCodecIndexById(SQLiteDatabase db, long id, int index) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}

		ContentValues values = new ContentValues();
		values.put("currentaudiocodecindex", index);
		String whereClause = "_id = " + id;

		db.beginTransaction();
		ret = 0;
		try {
			ret = db.update("playinfo", values, whereClause, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret;
	}
	
	/**
	 * currentaudiocodecindex for the id, or -1 when the row is missing. resetAllPlayInfo also
	 * stores -1, so a -1 can come from either case.
	 */
	public final static int getAudioCodecIndexById(SQLiteDatabase db, int id) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		Cursor c = db.rawQuery("SELECT *  FROM playinfo WHERE _id = " + id, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			ret = c.getInt(c.getColumnIndex("currentaudiocodecindex"));
			c.close();
		}
		return ret;
	}
	
	/**
	 * Path variant of getAudioCodecIndexById, with the same -1 cases.
	 */
	public final static int getAudioCodecIndexByPath(SQLiteDatabase db, String path) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		Cursor cursor = db.query("playinfo", new String[] { "*" }, "filepath LIKE ?",
				new String[] { path }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(cursor.getColumnIndex("currentaudiocodecindex"));
			cursor.close();
		}
		return ret;
	}

	/**
	 * Stores forcedOrientation for one _id and returns the affected count.
	 */
	public final static int setOrientationById(SQLiteDatabase db, int id, int value) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}

		ContentValues values = new ContentValues();
		values.put("forcedOrientation", value);
		String whereClause = "_id = " + id;

		db.beginTransaction();
		ret = 0;
		try {
			ret = (int) db.update("playinfo", values, whereClause, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}

		return ret;
	}
	
	
	/**
	 * Path variant of setOrientationById for every row matching the LIKE pattern.
	 */
	public final static int setOrientationByPath(SQLiteDatabase db, String path, int value) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		
		ContentValues values = new ContentValues();
		values.put("forcedOrientation", value);
		
		db.beginTransaction();
		ret = 0;
		try {
			String whereClause = "filepath LIKE ?";
			String[] whereArgs = { path };
			ret = db.update("playinfo", values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		
		return ret;
	}
	
	
	/**
	 * -1 when the row is missing, 0 when the row exists but getColumnIndex does not give a
	 * positive index, and otherwise the stored forcedOrientation. getColumnIndex returns -1 for an
	 * absent column, so an older schema reads as 0.
	 */
	public final static int getOrientationById(SQLiteDatabase db, int id) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}

		Cursor c = null;
		c = db.rawQuery("SELECT *  FROM playinfo WHERE _id =" + id, null);

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			ret = 0;
			int num = c.getColumnIndex("forcedOrientation");
			if(num > 0) {
				ret = c.getInt(num);
			}
			c.close();
		}

		return ret;
	}
	
	
	/**
	 * Path variant of getOrientationById with the same three outcomes, reading the first matching
	 * row.
	 */
	public final static int getOrientationByPath(SQLiteDatabase db, String path) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		
		Cursor cursor = null;
		String whereClause = "filepath LIKE ?";
		String[] whereArgs = { path };
		cursor = db.query("playinfo", new String[] { "*" }, whereClause, whereArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = 0;
			int num = cursor.getColumnIndex("forcedOrientation");
			if(num > 0) {
				ret = cursor.getInt(num);
			}
			cursor.close();
		}
		return ret;
	}
	
	
	/**
	 * Stores forcedAspectRatio on the rows matching path and returns the affected count.
	 */
	public final static int setAspectRatioByPath(SQLiteDatabase db, String path, int value) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		
		ContentValues values = new ContentValues();
		values.put("forcedAspectRatio", value);
		
		db.beginTransaction();
		ret = 0;
		try {
			String whereClause = "filepath LIKE ?";
			String[] whereArgs = { path };
			ret = db.update("playinfo", values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		
		return ret;
	}
	
	
	/**
	 * Id variant of setAspectRatioByPath.
	 */
	public final static int setAspectRatioById(SQLiteDatabase db, int id, int value) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}

		ContentValues values = new ContentValues();
		values.put("forcedAspectRatio", value);
		String whereClause = "_id = " + id;

		db.beginTransaction();
		ret = 0;
		try {
			ret = (int) db.update("playinfo", values, whereClause, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}

		return ret;
	}
	
	/**
	 * forcedAspectRatio for the id, or -1 when the row is missing or the database is unusable.
	 */
	public final static int getAspectRatioById(SQLiteDatabase db, int id) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		Cursor c = null;
		c = db.rawQuery("SELECT *  FROM playinfo WHERE _id =" + id, null);

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			ret = c.getInt(c.getColumnIndex("forcedAspectRatio"));
			c.close();
		}

		return ret;
	}
	
	
	/**
	 * Unlike the id variant, this starts at 0, so a missing row and an unusable database both
	 * return 0 rather than -1.
	 */
	public final static int getAspectRatioByPath(SQLiteDatabase db, String path) {
		int ret = 0;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		
		Cursor cursor = null;
		String whereClause = "filepath LIKE ?";
		String[] whereArgs = { path };
		cursor = db.query("playinfo", new String[] { "*" }, whereClause, whereArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(cursor.getColumnIndex("forcedAspectRatio"));
			cursor.close();
		}
		return ret;
	}
	
	/**
	 * With a null WHERE clause this touches every row. Playback position, completion, audio index
	 * (-1), orientation, aspect ratio, subtitle type (1) and path, and thumbnail are reset, while
	 * file metadata stays. matchescontent becomes 2 on every row, directories included. Returns
	 * the number of rows updated.
	 */
	public static final int resetAllPlayInfo(SQLiteDatabase db) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}

		ContentValues values = new ContentValues();
		values.put("playtime", 0);
		values.put("completed", "false");
		values.put("currentaudiocodecindex", -1);
		values.put("forcedOrientation", 0);
		values.put("forcedAspectRatio", 0);
		values.put("subtitletype", 1);
		values.put("subtitlepath", "");
		values.put("thumbnail", "");
		values.put("matchescontent", 2);

		db.beginTransaction();
		ret = 0;
		try {
			ret = (int) db.update("playinfo", values, null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}

		return ret;
	}
	
	
	/**
	 * 모든 테이블의 정보를 지운다.
	 */
	public static final void clearAllTables(SQLiteDatabase db) {
		if (db == null) {
			Logger.error(TAG, "DB is null!!");
			return;
		}

		// All three deletes share one transaction, so either every table is emptied or, after an
		// exception, none is.
		db.beginTransaction();
		try {
			db.delete("playinfo", null, null);
			db.delete("CodecInfo", null, null);
			db.delete("TransferInfo", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Insert-or-update keyed by the item's source path, stored in the targetpath column. With an
	 * unusable database the lookup is skipped, isNew stays true, and insertTransfer returns -1.
	 */
	public final static long saveTransfer(SQLiteDatabase db, TransferItem transferItem) {
		boolean isNew = true;
		if(transferItem != null && db != null && db.isOpen()) {
			Cursor c = queryTransferByTarget(db, transferItem.getSourcePath());
			if (c == null) {return -1;}
			if (c.getCount() > 0) {
				isNew = false;
			}
			c.close();
			c = null;
		}
		if(isNew) {
			return insertTransfer(db, transferItem);
		} else {
			return updateTransfer(db, transferItem);
		}
	}
	/**
	 * Enum fields are stored by name(), or as "" when null, and are matched by name in the state
	 * queries below. cloudtye is the column name as the table spells it. Returns the new rowid
	 * cast to int, or -1.
	 */
	public final static long insertTransfer(SQLiteDatabase db, TransferItem transferItem) {
		int rowId = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return rowId;
		}
		ContentValues values = new ContentValues();
		values.put("filename", transferItem.getFileName());
		values.put("targetpath", transferItem.getSourcePath());
		values.put("progress", transferItem.getProgress());
		values.put("addtime", transferItem.getAddTime());
		values.put("cloudtye", transferItem.getCloudType() == null ? "" : transferItem.getCloudType().name());
		values.put("transfertype", transferItem.getTransferType() == null ? "" : transferItem.getTransferType().name());
		values.put("transferstate", transferItem.getState() == null ? "" : transferItem.getState().name());
		values.put("pcguid", transferItem.getPcGuid());
		values.put("etc1", transferItem.getExtra());
		values.put("etc2", transferItem.getExtra2());

		db.beginTransaction();
		try {
			rowId = (int) db.insert("TransferInfo", "targetpath", values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return rowId;
	}

	/**
	 * Overwrites every column of the rows whose targetpath matches the source path. Returns the
	 * affected count, or -1 for an unusable database.
	 */
	public final static int updateTransfer(SQLiteDatabase db, TransferItem transferItem) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		ContentValues values = new ContentValues();
		values.put("filename", transferItem.getFileName());
		values.put("targetpath", transferItem.getSourcePath());
		values.put("progress", transferItem.getProgress());
		values.put("addtime", transferItem.getAddTime());
		values.put("cloudtye", transferItem.getCloudType() == null ? "" : transferItem.getCloudType().name());
		values.put("transfertype", transferItem.getTransferType() == null ? "" : transferItem.getTransferType().name());
		values.put("transferstate", transferItem.getState() == null ? "" : transferItem.getState().name());
		values.put("pcguid", transferItem.getPcGuid());
		values.put("etc1", transferItem.getExtra());
		values.put("etc2", transferItem.getExtra2());

		db.beginTransaction();
		try {
			String whereClause = "targetpath LIKE ?";
			String[] whereArgs = { transferItem.getSourcePath() };
			ret = db.update("TransferInfo", values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret;
	}
	
	/**
	 * Deletes the rows whose targetpath matches the item's source path. Returns the number
	 * deleted, 0 after an exception, or -1 for an unusable database.
	 */
	public final static int deleteTransfer(SQLiteDatabase db, TransferItem transferItem) {
		int ret = -1;
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return ret;
		}
		db.beginTransaction();
		ret = 0;
		try {
			String whereClause = "targetpath LIKE ?";
			String[] whereArgs = { transferItem.getSourcePath() };
			ret = db.delete("TransferInfo", whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		return ret;
	}

	/**
	 * All columns of the transfers whose targetpath matches. saveTransfer uses it to decide
	 * between insert and update.
	 */
	public static final Cursor queryTransferByTarget(SQLiteDatabase db, String targetPath) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			String whereClause = "targetpath LIKE ?";
			String[] whereArgs = { targetPath };
			c = db.query("TransferInfo", new String[] { "*" }, whereClause, whereArgs, null,
					null, null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}
	/**
	 * Every transfer, sorted by order pasted in verbatim, or by addtime when order is null.
	 */
	public static final Cursor queryTransfers(SQLiteDatabase db, String order) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			c = db.rawQuery("SELECT * FROM TransferInfo order by " + (order == null ? "addtime" : order) + " asc" , null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}
	
	/**
	 * A null state only logs and returns a null cursor. Otherwise rows are matched by state name
	 * under LIKE and sorted by addtime ascending.
	 */
	public static final Cursor queryTransfersByState(SQLiteDatabase db, String state, String orderBy) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			if(state == null) {
				Logger.error(TAG, "check taget state!!");
			} else {
				String whereClause = "transferstate LIKE ?";
				String[] whereArgs = { state };
				c = db.query("TransferInfo", new String[] { "*" }, whereClause, whereArgs, null,
						null, "addtime asc");
			}
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}
	/**
	 * 대기중 및 전송중인 것을 가져옴.
	 */
	public static final Cursor queryActiveTransfers(SQLiteDatabase db, String orderBy) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			if(orderBy == null) orderBy = "addtime";
			
			c = db.rawQuery("SELECT * FROM TransferInfo WHERE " +
					"transferstate IN (\""+TransferItem.TransferState.WAIT.name()+"\", " + 
					"\"" + TransferItem.TransferState.START.name() + "\", " +
					"\"" + TransferItem.TransferState.TRANSFER.name() + "\")" +
					" order by " + orderBy + " asc" , null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}

	/**
	 * 전송 종류별로 대기중 및 전송중인 것을 가져옴.
	 */
	public static final Cursor queryActiveTransfersByType(SQLiteDatabase db, String type, String orderBy) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			if(type == null) {
				Logger.error(TAG, "Need a TransferType!!");
			} else {
				if(orderBy == null) orderBy = "addtime";
				String whereClause = "transfertype LIKE ?" + 
						" AND transferstate IN (\""+TransferItem.TransferState.WAIT.name()+"\", " + 
						"\"" + TransferItem.TransferState.START.name() + "\", " +
						"\"" + TransferItem.TransferState.TRANSFER.name() + "\")";
				
				String[] whereArgs = { type };
				c = db.query("TransferInfo", new String[] { "*" }, whereClause, whereArgs, null,
						null, orderBy+" asc");
			}
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}
	/**
	 * Requires both cloud type and transfer type; either one being null logs and returns null.
	 * Matching and ordering follow queryActiveTransfersByType.
	 */
	public static final Cursor queryActiveTransfersByCloudAndType(SQLiteDatabase db, String cloudType, String transferType, String orderBy) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			if(cloudType == null) {
				Logger.error(TAG, "Need a CloudType!!");
			} else if(transferType == null) {
				Logger.error(TAG, "Need a TransferType!!");
			} else {
				if(orderBy == null) orderBy = "addtime";
				String whereClause = "cloudtye LIKE ?" + " AND transfertype LIKE ?" + 
						" AND transferstate IN (\""+TransferItem.TransferState.WAIT.name()+"\", " + 
						"\"" + TransferItem.TransferState.START.name() + "\", " +
						"\"" + TransferItem.TransferState.TRANSFER.name() + "\")";
				
				String[] whereArgs = { cloudType, transferType };
				c = db.query("TransferInfo", new String[] { "*" }, whereClause, whereArgs, null,
						null, orderBy+" asc");
			}
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}

	/**
	 * Stores the list as a Java-serialized blob in file_ab_repeat_array on the rows matching path.
	 * writeObject fails if an element is not Serializable, and the exception is printed and the
	 * write rolled back. A null list still serializes, and loadRepeatArray then reads it back as
	 * null.
	 */
	public final static void saveRepeatArray(SQLiteDatabase db, String path,
			ArrayList<IntPair> array) {
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(array);
			values.put("file_ab_repeat_array", bos.toByteArray());

			StringBuilder sb = new StringBuilder();
			sb.append("filepath").append(" LIKE ?");

			db.update("playinfo", values, sb.toString(),
					new String[] { path });
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns an empty list when there is no row, the blob is null, or deserialization or the
	 * query throws. Otherwise it returns the list deserialized from the first matching row. The
	 * transaction here wraps a read only.
	 */
	public final static ArrayList<IntPair> loadRepeatArray(SQLiteDatabase db, String path) {
		ArrayList<IntPair> array = new ArrayList<IntPair>();
		db.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("SELECT * FROM %s WHERE ", "playinfo"));
			sb.append("filepath").append(" LIKE ?");

			Cursor c = db.rawQuery(sb.toString(), new String[] { path });

			if (c.getCount() > 0) {
				c.moveToFirst();
				byte[] blob = c.getBlob(c.getColumnIndex("file_ab_repeat_array"));
				if (blob != null) {
					ByteArrayInputStream bais = new ByteArrayInputStream(blob);
					ObjectInputStream ois = new ObjectInputStream(bais);
					array = (ArrayList<IntPair>) ois.readObject();
				}
			}
			
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return array;
	}

	/**
	 * Stores the subtitle_sync integer on the rows matching path. Errors are only printed.
	 */
	public final static void setSubtitleSync(SQLiteDatabase db, String path, int value) {
		ContentValues values = new ContentValues();
		values.put("subtitle_sync", value);

		db.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("filepath").append(" LIKE ?");

			db.update("playinfo", values, sb.toString(),
					new String[] { path });
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * subtitle_sync of the first matching row, or 0 when there is none or the query throws.
	 */
	public final static int getSubtitleSync(SQLiteDatabase db, String path) {
		int value = 0;
		db.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("SELECT * FROM %s WHERE ", "playinfo"));
			sb.append("filepath").append(" LIKE ?");

			Cursor c = db.rawQuery(sb.toString(), new String[] { path });

			if (c.getCount() > 0) {
				c.moveToFirst();
				value = c.getInt(c.getColumnIndex("subtitle_sync"));
			}
			
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return value;
	}

	/**
	 * Stores the audio_sync double on the rows matching path.
	 */
	public final static void setAudioSync(SQLiteDatabase db, String path, double value) {
		ContentValues values = new ContentValues();
		values.put("audio_sync", value);

		db.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("filepath").append(" LIKE ?");

			db.update("playinfo", values, sb.toString(),
					new String[] { path });
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * audio_sync of the first matching row, or 0 when there is none or the query throws.
	 */
	public final static double getAudioSync(SQLiteDatabase db, String path) {
		double value = 0;
		db.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("SELECT * FROM %s WHERE ", "playinfo"));
			sb.append("filepath").append(" LIKE ?");

			Cursor c = db.rawQuery(sb.toString(), new String[] { path });

			if (c.getCount() > 0) {
				c.moveToFirst();
				value = c.getDouble(c.getColumnIndex("audio_sync"));
			}
			
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return value;
	}

	/**
	 * Writes index 0 and a null blob by default, so a null sel clears the stored selection.
	 * Otherwise it stores sel.index and sel.indices serialized. If serialization throws, index is
	 * still written and the blob stays null.
	 */
	public final static void saveSubtitleSelection(SQLiteDatabase db, String path, Selection sel) {
		if (db == null || !db.isOpen()) {
			Logger.error(TAG, "DB is null!!");
			return;
		}

		ContentValues values = new ContentValues();
		values.put("subtitle_file_index", 0);
		values.put("subtitle_language_index_array", (byte[]) null);
		if (sel != null) {
			values.put("subtitle_file_index", sel.index);
			if (sel.indices != null) {
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					ObjectOutputStream oos = new ObjectOutputStream(bos);
					oos.writeObject(sel.indices);
					values.put("subtitle_language_index_array",
							bos.toByteArray());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		try {
			db.beginTransaction();
			StringBuilder sb = new StringBuilder();
			sb.append("filepath").append(" LIKE ?");
			int ret = db.update("playinfo", values, sb.toString(), new String[] { path });
			Logger.debug(TAG, "updateSelectedSubtitle ret:" + ret);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		// Logging only; it runs after the write whether or not the update succeeded.
		if (sel != null) {
			Logger.info(TAG, "updateSelectedSubtitle index:" + sel.index);
			if (sel.indices != null) {
				Logger.info(TAG, "updateSelectedSubtitle lang size:"
						+ sel.indices.size());
				Iterator<Integer> iter = sel.indices.iterator();
				while (iter.hasNext()) {
					Logger.info(TAG, "updateSelectedSubtitle lang index:" + iter.next());
				}
			}
		}
	}

	/**
	 * Starts from a new Selection, so a missing row returns its defaults. indices is filled only
	 * when a blob exists and deserializes as an ArrayList<Integer>.
	 */
	public final static Selection loadSubtitleSelection(SQLiteDatabase db, String path) {
		Selection sel = new Selection();
		db.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("SELECT * FROM %s WHERE ", "playinfo"));
			sb.append("filepath").append(" LIKE ?");

			Cursor c = db.rawQuery(sb.toString(), new String[] { path });

			if (c.getCount() > 0) {
				c.moveToFirst();
				sel.index = c
						.getInt(c.getColumnIndex("subtitle_file_index"));
				byte[] blob = c.getBlob(c
						.getColumnIndex("subtitle_language_index_array"));
				if (blob != null) {
					ByteArrayInputStream bais = new ByteArrayInputStream(blob);
					ObjectInputStream ois = new ObjectInputStream(bais);
					sel.indices = (ArrayList<Integer>) ois.readObject();
				}
			}

			c.close();
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
		Logger.debug(TAG, "getSelectedSubtitle index:" + sel.index);
		if (sel.indices != null) {
			Logger.debug(TAG, "getSelectedSubtitle lang size:" + sel.indices.size());
			Iterator<Integer> iter = sel.indices.iterator();
			while (iter.hasNext()) {
				Logger.debug(TAG, "getSelectedSubtitle lang index:" + iter.next());
			}
		}
		return sel;
	}

	/**
	 * Stores the value in favoritest_list. queryFavorites lists only rows whose value is 1.
	 */
	public final static void setFavorite(SQLiteDatabase db, String path, int value) {
		ContentValues values = new ContentValues();
		values.put("favoritest_list", value);

		db.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("filepath").append(" LIKE ?");

			db.update("playinfo", values, sb.toString(),
					new String[] { path });
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * favoritest_list of the first matching row, or 0 when there is none or the query throws.
	 */
	public final static int getFavorite(SQLiteDatabase db, String path) {
		int value = 0;
		db.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("SELECT * FROM %s WHERE ", "playinfo"));
			sb.append("filepath").append(" LIKE ?");

			Cursor c = db.rawQuery(sb.toString(), new String[] { path });

			if (c.getCount() > 0) {
				c.moveToFirst();
				value = c.getInt(c.getColumnIndex("favoritest_list"));
			}

			c.close();
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return value;
	}

	/**
	 * Two-step query: collect the ids of rows with favoritest_list 1, then run the codec-summary
	 * join over them. orderBy is used verbatim with no null default. Returns null when nothing is
	 * marked, and also when the database is unusable, this time without a log.
	 */
	public final static Cursor queryFavorites(SQLiteDatabase db, String orderBy) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			ArrayList<Long> list = new ArrayList<Long>();
			Cursor cursor = null;
			String whereClause = "favoritest_list = 1";
			cursor = db.query("playinfo", new String[] { "_id" }, whereClause, null,
					null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while(true) {
					list.add(cursor.getLong(cursor.getColumnIndex("_id")));
					if(cursor.isLast()) {break;}
					cursor.moveToNext();
				}	
			cursor.close();}
			if(list.size() == 0) {
				return null;
			}
			String idInnerQuery = "(";
			for(int i = 0; i < list.size(); i++) {
				idInnerQuery += "\"" + list.get(i) + "\"";
				if(i != list.size()-1) {
					idInnerQuery += ", ";
				}
			}
			idInnerQuery += ")";

			c = db.rawQuery("SELECT FILE._id ,FILE.filepath , FILE.playtime, FILE.duration," +
					" FILE.thumbnail, FILE.completed, FILE.filetype, FILE.filesize, FILE.filename, FILE.subtitlepath, CODEC.width, CODEC.height, CODEC.subtitlesize"
					+ " FROM " + "playinfo" + " as FILE " + " LEFT OUTER JOIN " 
					+ "( SELECT C1.*, COUNT(C2.owner) as subtitlesize" 
					+ " FROM " + "CodecInfo" + " as C1 " +
					" LEFT OUTER JOIN "	+ "CodecInfo" + " as C2 "
					+ " ON C1.owner = C2.owner AND C2.mediatype = 3" 
					+ " WHERE C1.mediatype = 1 GROUP BY C1.owner ) as CODEC" +
					" on FILE._id = CODEC.owner AND CODEC.mediatype = 1" +
					" WHERE FILE._id in " + idInnerQuery +
					" order by " + orderBy + " asc", null);
		}
		return c;
	}

	/**
	 * Every row whose directorypath matches, whatever its filetype or matchescontent.
	 */
	public final static Cursor queryDirectoryEntries(SQLiteDatabase db, String path) {
		Cursor c = null;
		if(db != null && db.isOpen()) {
			String whereClause = "directorypath LIKE ?";
			String[] whereArgs = { path };
			c = db.query("playinfo", new String[] { "*" }, whereClause, whereArgs, null, null, null);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return c;
	}
	
	/**
	 * Rewrites filepath and filename on the rows matching oldPath. Returns the affected count, 0
	 * after an exception, or -1 for an unusable database.
	 */
	public final static int renameFile(SQLiteDatabase db, String oldPath, String newPath, String newName) {
		int ret = -1;
		if(db != null && db.isOpen()) {
			ContentValues values = new ContentValues(1);
			values.put("filepath", newPath);
			values.put("filename", newName);
			db.beginTransaction();
			ret = 0;
			try {
				ret = db.update("playinfo", values, "filepath LIKE ?", new String[]{oldPath});
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage(), e);
			} finally {
				db.endTransaction();
				// This media scan sits in finally, so both paths are scanned whether or not the
				// update succeeded. scheduleFileTask for the old path follows afterwards.
				CommonUtil.scanMediaFiles(new String[]{oldPath, newPath});
			}
			CommonUtil.scheduleFileTask(oldPath);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return ret;
	}
	/**
	 * The stored path goes through File.getAbsolutePath and the name comes from File.getName. An
	 * exception is swallowed without a log and leaves ret at 0. Unlike renameFile, there is no
	 * media scan here.
	 */
	public final static int updatePathByName(SQLiteDatabase db, String oldPath, String newPath) {
		int ret = 0;
		if(db != null && db.isOpen()) {
			ContentValues values = new ContentValues();
			File f = new File(newPath);
			values.put("filepath", f.getAbsolutePath());
			values.put("filename", f.getName());
			db.beginTransaction();
			try {
				ret = db.update("playinfo", values, "filepath LIKE ?", new String[]{oldPath});
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
		} else {
			Logger.error(TAG, "DB is null!!");
			ret = -1;
		}
		return ret;
	}
	
	/**
	 * Moves the row with this _id to a new filepath and directorypath and leaves filename
	 * unchanged. Then, in finally, it scans both paths and schedules a file task for oldPath.
	 */
	public final static int movePath(SQLiteDatabase db, long id, String oldPath, String dirPath, String filePath) {
		int ret = -1;
		if(db != null && db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("filepath", filePath);
			values.put("directorypath", dirPath);
			String whereClause = "_id" + " = " + id;
			db.beginTransaction();
			ret = 0;
			try {
				ret = db.update("playinfo", values, whereClause, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				CommonUtil.scanMediaFiles(new String[]{oldPath, filePath});
			}
			CommonUtil.scheduleFileTask(oldPath);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return ret;
	}
	/**
	 * Deletes the playinfo rows matching the path; CodecInfo rows owned by them are not touched
	 * here. scheduleFileTask runs whether or not the delete succeeded. removeMissingFiles calls
	 * this for files that have vanished.
	 */
	public final static int deleteByPath(SQLiteDatabase db, String filepath) {
		int ret = -1;
		if(db != null && db.isOpen()) {
			String whereClause = "filepath LIKE ?";
			String[] whereArgs = { filepath };
			db.beginTransaction();
			ret = 0;
			try {
				ret = db.delete("playinfo", whereClause, whereArgs);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
			CommonUtil.scheduleFileTask(filepath);
		} else {
			Logger.error(TAG, "DB is null!!");
		}
		return ret;
	}

}
