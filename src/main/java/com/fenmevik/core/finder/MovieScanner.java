/*
 * Walks storage for movie and subtitle files and records them in the play-info database, keeping
 * directory rows current. startScan sets up an AsyncFileFinder over all storage volumes on first
 * use, opens the database and loads known directory paths into dirCache. It then replaces the
 * single static MediaScanThread. Found files are written through addFile via
 * FinderListenerAdapter. stopScan joins the thread, stops the finder and closes the database.
 */
package com.fenmevik.core.finder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

import java.io.File;
import java.util.HashMap;

public class MovieScanner {

	static final String TAG = MovieScanner.class.getSimpleName();

	AsyncFileFinder finder = null;
	/**
	 * Maps each known directory path to whether it was seen in this scan. A path is false after
	 * loading from the database and becomes true once addFile inserts or touches it.
	 */
	private HashMap<String, Boolean> dirCache = null;

	Context context = null;
	PlayInfoDbHelper dbHelper = null;
	SQLiteDatabase database = null;

	private String[] movieExtensions;

	private String[] subtitleExtensions;

	long startTime;

	long scanStartTime = 0;

	FileFinderListener listener = null;

	FileFinderListener internalListener = new FinderListenerAdapter(this);

	/**
	 * Static, so startScan on any instance interrupts and waits for the previous scan thread
	 * before starting another.
	 */
	private static MediaScanThread scanThread = null;

	public MovieScanner(Context context) {
		this.context = context;

		movieExtensions = this.context.getResources().getStringArray(ArrayResIds.ext_movie);
		subtitleExtensions = this.context.getResources().getStringArray(ArrayResIds.ext_subtitle);
	}

	/**
	 * 파일 스캐너 초기화 작업을 수행함
	 */
	private void initScan() {
		scanStartTime = System.currentTimeMillis();
		// A null root makes the finder walk every storage volume. Subtitle extensions are always
		// registered here, while movie extensions are added in startScan only when isAsync is
		// true.
		finder = new AsyncFileFinder(null);

		// 자막 확장자를 등록한다
		for (int i = 0; i < subtitleExtensions.length; i++) {
			finder.addExtension(subtitleExtensions[i]);
		}

		if (context != null) {
			dbHelper = PlayInfoDbHelper.getInstance(context);
			database = dbHelper.getDatabase();

			loadCachedPaths();
		}

	}

	private void loadCachedPaths() {
		if (dirCache == null) {
			dirCache = new HashMap<String, Boolean>();
		}

		Cursor c = DbUtil.queryDirectories(database);

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			String path = null;

			while (true) {

				path = c.getString(c.getColumnIndex("filepath"));
				dirCache.put(path, false);

				if (c.isLast()) {
					break;
				}
				c.moveToNext();
			}
		}
		c.close();
		c = null;
	}

	public void startScan(FileFinderListener listener, boolean isMovie, boolean isAsync) {

		if (finder == null) {
			initScan();
		} else if (database == null && context != null) {
			dbHelper = PlayInfoDbHelper.getInstance(context);
			database = dbHelper.getDatabase();

			loadCachedPaths();
		}

		if (isAsync) {
			for (int i = 0; i < movieExtensions.length; i++) {
				finder.addExtension(movieExtensions[i]);
			}
		}

		this.listener = listener;
		startTime = System.currentTimeMillis();

		if (scanThread != null) {
			scanThread.interrupt();

			try {
				scanThread.join();
			} catch (InterruptedException e) {
			}
			scanThread = null;
		}

		// 미디어 파일 검색 시작
		scanThread = new MediaScanThread(this, isMovie, isAsync);
		scanThread.start();
	}

	final void addFile(File file) {

		// Writes only to an open, writable database; otherwise the file is ignored without
		// logging.
		if (database != null && database.isOpen() && !database.isReadOnly()) {

			if (file == null) {
				return;
			}
			File parent = null;
			String parentPath = null;

			// Missing or zero-length files are logged and not recorded.
			if (file.exists() && file.length() > 0) {
				DbUtil.addOrUpdateFile(context, database, file);

				parentPath = file.getParent();

				if (dirCache != null) {
					// A parent directory missing from the cache is new and gets its own row. One
					// cached as false already exists and is only touched. Either way it becomes
					// true, so each directory is written at most once per scan.
					if (!dirCache.containsKey(parentPath)) {
						parent = new File(parentPath);
						Logger.info(TAG, "addFile insertOrUpdate" + parent.getAbsolutePath() + " size:" + file.length());
						DbUtil.addOrUpdateFile(context, database, parent);
						dirCache.put(parent.getPath(), true);
					} else if (dirCache.get(parentPath) == false) {
						Logger.info(TAG, "addFile updateUnchangedMatchesDirectory" + parentPath + " size:" + file.length());
						DbUtil.touchByPath(database, parentPath);
						dirCache.put(parentPath, true);
					}
				}

				if (CommonUtil.isSubtitleFile(context, file.getAbsolutePath())) {
					DbUtil.markContentMatchedByPath(database, file.getAbsolutePath());
				}

			} else {
				Logger.error(TAG, "addFile.exists():" + file.getAbsolutePath() + " size:" + file.length());
			}
		}
	}

	public void stopScan() {

		if (scanThread != null) {
			scanThread.interrupt();

			try {
				scanThread.join();
			} catch (InterruptedException e) {
			}

			scanThread = null;
		}

		if (finder != null) {
			boolean isScanning = false;

			isScanning = finder.isFinding();

			if (isScanning) {
				finder.stopFinding();
			}
		}

		closeDatabase();
	}

	/**
	 * Clearing dirCache makes the next loadCachedPaths start again from the database.
	 */
	private void closeDatabase() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		database = null;

		if (dirCache != null) {
			dirCache.clear();
		}
	}

	/**
	 * Deletes files in the app cache directory that PngFileFilter accepts and whose absolute path
	 * is not the thumbnail value of any video row. For example, a cached png survives only if some
	 * row stores exactly that path.
	 */
	final void removeStaleThumbnails() {

		File cache = context.getCacheDir();
		File[] all = cache.getAbsoluteFile().listFiles(new PngFileFilter(this));
		File tmp = null;
		HashMap<String, String> files = new HashMap<String, String>();
		Cursor c = DbUtil.queryAllVideos(database);
		String thumbnail = null;

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			int idx = -1;

			while (true) {

				idx = c.getColumnIndex("thumbnail");

				thumbnail = c.getString(idx);

				if (thumbnail != null) {
					files.put(thumbnail, thumbnail);
				}

				if (c.isLast()) {
					break;
				}
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
			c = null;
		}

		for (int i = 0; i < all.length; i++) {
			if (files.get(all[i].getAbsolutePath()) == null) {
				tmp = new File(all[i].getAbsolutePath());

				if (tmp.exists()) {
					tmp.delete();
				}
			}
		}
	}
}
