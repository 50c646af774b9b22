/*
 * Moves files and folders into a target directory on a worker thread by copying each file's bytes,
 * then updates the app's media database and the system media scanner. Callers call enqueue first
 * to record sources, count files and set running, then run the object on a thread. run walks the
 * sources through moveEntry, and moveFile copies one file and bumps doneCount. Progress,
 * completion and errors reach the listener on the main looper through small notifier Runnables
 * that read this object's fields, and cancel ends every loop by clearing running.
 */
package com.fenmevik.filelist.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.os.Handler;

import com.fenmevik.filelist.dao.FileOperation;
import com.fenmevik.filelist.dao.TransferTask;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.utils.MediaFileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FileMoveThread implements Runnable {
	private final static String TAG = "FileMoveThread";
	
	Context context = null;
	PlayInfoDbHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private ArrayList<File> sources = null;
	File targetDir = null;
	private int totalCount = 0;
	private int doneCount = 0;
	MoveListener listener = null;
	/**
	 * Volatile because cancel clears it from another thread while run and moveFile poll it.
	 */
	private volatile boolean running = false;
	public FileMoveThread(Context context, MoveListener listener) {
		this.context = context;
		dbHelper = PlayInfoDbHelper.getInstance(this.context);
		database = dbHelper.getDatabase();
		sources = new ArrayList<File>();
		this.listener = listener;
	}

	@Override
    protected void finalize() throws Throwable {
    	dbHelper.close();
    	dbHelper = null;
    	database = null;
    	super.finalize();
    }
	
    /**
     * Returns -1 when no database is open, else the number of source paths rather than files.
     * totalCount is counted first and includes files in queried subfolders.
     */
    public int enqueue (String[] sources, File targetDir) {
    	if (database == null) return -1;

    	this.targetDir = targetDir;
		doneCount = 0;
		totalCount = 0;
		for (String source : sources) {
			totalCount += countFiles(new File(source));
		}
		Logger.info(TAG, "numFiles : " + totalCount);
    	synchronized (this.sources) {
	    	this.sources.clear();
	        for (String path : sources) {
	        	File src = new File(path);
	        	this.sources.add(src);
	        }
    	}
        running = true;
    	return this.sources.size();
	}
	
	@Override
	public void run() {
		// With an unwritable target nothing is moved, and the listener gets onError instead of
		// onComplete.
		if (!targetDir.canWrite()) {
			running = false;
			new Handler(context.getMainLooper()).post(new MoveErrorNotifier(this));
		} else {
			// The lock is held for the whole walk, so cancel's clear of the list waits until this
			// loop breaks on seeing running cleared.
			synchronized (sources) {
			    for(int i = 0;i < sources.size();i++) {
			    	File src = sources.get(i);
			    	if (running == false) break;
			    	if (src.isDirectory()) {
			    		File childDir = new File(targetDir, src.getName());
			    		childDir.mkdir();
			    		CommonUtil.scanMediaFiles(new String[] {childDir.getAbsolutePath()});
			    		Logger.info(TAG, "mkdir : " + childDir.getAbsolutePath());
			    		moveEntry(src, childDir);
			    	} else {
			    		moveEntry(src, targetDir);
			    	}
				}
			}
			
			// wait until every counted file has been handled or the move was cancelled
			do {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {}
				// doneCount also counts failed files, so the loop ends once every counted file has
				// been tried. The do-while always sleeps at least one second.
				if (doneCount >= totalCount) {
					running = false;
				}
			} while (running);
			
			// Done is posted after a cancel too, as long as a listener is set.
			if (listener != null) {
				new Handler(context.getMainLooper()).post(new MoveDoneNotifier(this));
			}
			
			Logger.debug(TAG, "=================================== 스레드 종료");
		}
	}

	/**
	 * Callbacks run on the main thread, and nothing is posted when there is no listener.
	 */
	protected void notifyProgress(TransferTask event) {
		if (listener != null) {
			new Handler(context.getMainLooper()).post(new ProgressNotifier(this, event));
		}
	}

	public boolean isRunning() {
		return running;
	}
	
	/**
	 * Clearing running stops moveFile at its next chunk and ends run's loops. onFinished runs on
	 * the caller's thread and receives true when at least one file was handled.
	 */
	public void cancel() {
		running = false;
		synchronized (sources) {
			sources.clear();
		}
		if (listener != null) {
			listener.onFinished(doneCount > 0);
		}
	}
	
	/**
	 * A single file goes straight into dstDir. For a folder, the files the database lists for it
	 * are moved flat into dstDir and its rows are removed. The folder is then deleted, which
	 * File.delete only does when it is empty.
	 */
	private void moveEntry(File src, File dstDir) {
		if (src.isFile()) {
			File dst = new File(dstDir, src.getName());
			moveFile(src, dst);
			DbUtil.addOrUpdateFile(context, database, dstDir);
		} else {
			Cursor cursor = DbUtil.queryFilesInDirectoryWithCodecs(database, src.getAbsolutePath(),
					null, true);
			try {
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						String path = cursor.getString(cursor.getColumnIndex("filepath"));
						File srcFile = new File(path);
						File dstFile = new File(dstDir, srcFile.getName());
						moveFile(srcFile, dstFile);
						if (cursor.isLast()) {
							cursor.close();
							break;
						}
						cursor.moveToNext();
					} while (true);
				}
			} finally {
				if (cursor != null) cursor.close();
			}
			DbUtil.deleteByPath(database, src.getAbsolutePath());
			DbUtil.addOrUpdateFile(context, database, dstDir);
			Logger.info(TAG, "소스 디렉토리 삭제 여부 : " + src.delete());
		}
	}
	
	public boolean moveFile(File src, File dst) {
		Logger.debug(TAG, "source File : " + src.getAbsolutePath());
		Logger.debug(TAG, "target File : " + dst.getAbsolutePath());
		boolean res = false;
		FileInputStream fin = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			// ProgressNotifier turns this into a 1-based index: with doneCount 0 and totalCount 5
			// the listener sees onProgress(1, 5).
			notifyProgress(new TransferTask(FileOperation.Move, null, doneCount, totalCount));
			long total = 0;
			fin = new FileInputStream(src);
			fos = new FileOutputStream(dst);
			bis = new BufferedInputStream(fin);
			bos = new BufferedOutputStream(fos);
			byte[] buffer = new byte[256*1024];
			int count;
			while ((count = bis.read(buffer)) > 0) {
				bos.write(buffer, 0, count);
				total += count;
				// Each 256 KiB chunk reports the bytes so far against the source length, so a 600
				// KiB file reports 256, 512 and 600 KiB.
				notifyProgress(new TransferTask(FileOperation.Copy, src.getName(), total, src.length()));
				if (!running) throw new Exception();
			}
			bos.flush();
			// The bytes are forced to disk before res becomes true, so the source reaches
			// deleteItem only after its copy is stored.
			fos.getFD().sync();
			MediaScannerConnection.scanFile(context,
					new String[]{ dst.getAbsolutePath() }, null, null);
			res = true;
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			if (fin != null) try { fin.close(); } catch (IOException e) {}
			if (fos != null) try { fos.close(); } catch (IOException e) {}
			if (bis != null) try { bis.close(); } catch (IOException e) {}
			if (bos != null) try { bos.close(); } catch (IOException e) {}
			// On success the source path goes to MediaFileUtil.deleteItem and the copy is
			// recorded. On failure the partial copy's entry is removed and the source is
			// rescanned.
			if (res == true) {
				notifyProgress(new TransferTask(FileOperation.Delete, src.getName(), 0, 0));
				MediaFileUtil.deleteItem(database, src.getAbsolutePath());
				DbUtil.addOrUpdateFile(context, database, dst);
				MediaScannerConnection.scanFile(context,
						new String[]{ dst.getAbsolutePath() }, null, null);
			} else {
				notifyProgress(new TransferTask(FileOperation.Fail, src.getName(), 0, 0));
				MediaFileUtil.deleteItem(database, dst.getAbsolutePath());
				MediaScannerConnection.scanFile(context,
						new String[]{ src.getAbsolutePath() }, null, null);
			}
			Logger.info(TAG, "소스 파일 삭제 여부 : " + res);
		}
		// Incremented for failures too, which lets run's wait loop finish.
		doneCount++;
		
		return res;
	}

	/**
	 * A path that is not a directory counts as one. A directory counts the existing files the
	 * database lists for it and recurses into listed subfolders, so two files plus a subfolder
	 * holding three gives 5.
	 */
	public int countFiles(File file) {
		int count = 0;
		if (file.isDirectory()) {
			Cursor cursor = DbUtil.queryFilesInDirectoryWithCodecs(database, file.getAbsolutePath(), null, true);
			try {
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						String path = cursor.getString(cursor.getColumnIndex("filepath"));
						File srcFile = new File(path);
						if (srcFile.exists()) {
							if (srcFile.isDirectory()) {
								count += countFiles(srcFile);
							} else {
								count++;
							}
						}
						if (cursor.isLast()) {
							cursor.close();
							break;
						}
						cursor.moveToNext();
					} while (true);
				}
			} finally {
				if (cursor != null) cursor.close();
			}
		} else {
			count++;
		}
		return count;
	}
}
