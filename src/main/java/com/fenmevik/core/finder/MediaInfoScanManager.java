/*
 * Builds a queue of video rows from the database, either all videos or the children of one
 * directory. It hands the queue to a ScanWorker on the CPU executor, which reads each file's media
 * info and writes codec rows back. Progress reaches the caller's ScanCallback through an internal
 * ScanListenerAdapter that also signals completion when the queue drains. stop sets the stopped
 * flag, clears and drops the queue, and closes the helper; a later start rebuilds the queue.
 */
package com.fenmevik.core.finder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;

/**
 * 모든 미디어 파일의 미디어 정보를 데이터베이스에 저장하는 기능을 수행한다.
 */
public class MediaInfoScanManager {

	private static final String TAG = "MEDIA_SCAN";
	
	/**
	 * Read by the worker and the adapter to end work. It is reset only when queryMediaFiles
	 * recreates a dropped queue.
	 */
	boolean stopped;
	Context context = null;
	private PlayInfoDbHelper dbHelper = null;

	private int resultCount = 0;
	
	ArrayList<ScanItem> scanQueue;
	SQLiteDatabase database = null;
	
	ScanCallback listener = null;

	/**
	 * Each queued ScanItem carries this adapter, so worker progress passes through it before
	 * reaching listener.
	 */
	private ScanCallback queueListener = new ScanListenerAdapter(this);

	public MediaInfoScanManager(Context context) {
		this.stopped = false;
		this.context = context;
		this.scanQueue = new ArrayList<ScanItem>();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	};
	
	/**
	 * 스캔을 중단한다.
	 */
	public void stop() {
		
		stopped = true;
		
		if (scanQueue != null) {
			// Clearing under the queue lock waits for a running worker, which holds that lock for
			// its whole loop.
			synchronized (scanQueue) {
				scanQueue.clear();
			}
			scanQueue = null;
		}
		
		if (dbHelper != null && dbHelper.isOpen()) {
			dbHelper.close();
			dbHelper = null;
		}
		
		if (database != null) {
			database = null;
		}
		
		Logger.debug(TAG, "스캔 정지 onStop()");
	}
	
	// 동영상 파일을 스캔하는 경우 호출함
	public int startScan(ScanCallback listener, String sort) {
		
		int result = -1;
		
		// A non-empty queue means a scan is still pending, so the call returns -1 and keeps the
		// earlier listener.
		if (scanQueue != null && scanQueue.size() > 0) {
			result = -1;
		}
		else {
			
			this.listener = listener;
			
			// queryMediaFiles yields -1 when there is no database or no matching row. The worker
			// therefore starts only for a positive count.
			resultCount = queryMediaFiles(null, sort);
			
			if (resultCount > 0) {
				startWorker();
			}
			
			Logger.debug(TAG, "스캔 시작 : " + resultCount);
			result = resultCount;
		}
		
		return result;
	}
	
	// 지정된 폴더 하위의 동영상 파일을 스캔한다 
	public int startScanInPath(ScanCallback listener, String path, String sort) {

		int result = -1;
		
		if (scanQueue != null && scanQueue.size() > 0) {
			result = -1;
		}
		else {
			this.listener = listener;
			
			resultCount = queryMediaFiles(path, sort);
			if (resultCount > 0) {
				startWorker();
			}
			
			Logger.debug(TAG, "스캔 시작 : " + resultCount);
			
			result = resultCount;
		}
		
		return result;
	}
	
	private int queryMediaFiles(String path, String sort) {

		int result = -1;
		
		if (scanQueue == null) {
			scanQueue = new ArrayList<ScanItem>();
			stopped = false;
		}
		scanQueue.clear();
		
		if (context != null) {
			dbHelper = PlayInfoDbHelper.getInstance(context);
			database = dbHelper.getDatabase();
		}
		
		if (database != null) {
			Cursor c = null;
			
			// 1. 스캔할 영상 정보를 구한다.
			if (path == null) {
				c = DbUtil.queryVideosSorted(database, sort);
			}
			else {
				c = DbUtil.queryDirectoryChildren(database, path, sort);
			}

			// 2. 스캔 파일이 있으면 스캔 큐에 작업을 추가한다
			if (c != null && c.getCount() > 0) {
				
				int id = -1;
				String filePath = null;
				ScanItem item = null;
				
				c.moveToFirst();
				try {

				while (true) {
					
					id = c.getInt(c.getColumnIndex("_id"));
					filePath = c.getString(c.getColumnIndex("filepath"));
					
					// Rows with a negative id or an empty path are skipped, so the returned count
					// can be smaller than the cursor's row count.
					if (id >= 0 && filePath != null && filePath.length() > 0) {
						
						item = new ScanItem(this, id, filePath, queueListener);
						this.scanQueue.add(item);
					}
					
					if (c.isLast()) {
						break;
					}
					c.moveToNext();
				}
				
				} finally {
					c.close();
				}
				c = null;
				
				item = null;
				
				result = scanQueue.size();
			}
			else if (c != null) {
				c.close();
			}
		}
		
		return result;
	}

	// 스캔 작업을 실행기에 전달한다 
	private void startWorker() {
		ScanWorker worker = new ScanWorker(this);
		AppContext.getCpuExecutor().execute(worker);
	}
}
