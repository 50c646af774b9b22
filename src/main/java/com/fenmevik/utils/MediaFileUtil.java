/*
 * Renames and deletes media files and folders on disk while keeping the SQLite records in step,
 * through DbUtil and CommonUtil. A rename happens on disk first, and database rows change only
 * when it succeeds. Folder renames rewrite the paths of every stored entry below the old folder.
 * Deletes remove each file, its rows, its media records and any same-named copy in the app cache
 * directory.
 */
package com.fenmevik.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenmevik.gomplayer.AppContext;

import java.io.File;

/**
 * 미디어 파일 리스트 관련 유틸리티 클래스
 * 
 */
public class MediaFileUtil {

	private static String TAG = "MediaFileUtil";

	/**
	 * 파일 변경
	 * 
	 * @param filePath
	 *            old path
	 * @param newName
	 *            new name
	 */
	public static boolean renameFile(SQLiteDatabase mdb, String newName, String filePath) {
		// Returns false without touching the disk when the database is null or closed.
		boolean result = false;
		if (null == mdb || mdb.isOpen() == false)
			return result;

		File file1 = new File(filePath);
		String newFilePath = file1.getParent() + "/";
		newFilePath = newFilePath + newName;

		// For files, CommonUtil.getExtension's result is added back after a dot. With newName "b"
		// and extension "mp4", "/sd/Movies/a.mp4" becomes "/sd/Movies/b.mp4", whereas folders get
		// the bare name.
		if (file1.isFile()) {
			String nowExtension = CommonUtil.getExtension(filePath);
			newFilePath = newFilePath + "." + nowExtension;
		}

		File newFile = new File(newFilePath);

		result = file1.renameTo(newFile);
		Logger.error(TAG, "ZQX file 바뀐 이름 result = " + result + " **newFilePath=  " + newFilePath + " **newFile.getName() =  "
				+ newFile.getName() + "  *newFile.isDirectory() = " + newFile.isDirectory());

		if (result == true) {
			// The check runs on the new path after the rename succeeded. A folder has its rows
			// below it rewritten by updateDbPaths; a file has only its own row renamed.
			if (newFile.isDirectory()) {
				Logger.error(TAG, "ZQX  newFile is Directory!");
				updateDbPaths(mdb, filePath, newFilePath);
				CommonUtil.scheduleFileTask(filePath);
			} else {
				DbUtil.renameFile(mdb, filePath, newFilePath, newFile.getName());
				CommonUtil.deleteMediaRecords(AppContext.getContext(), mdb, filePath);
			}
		}
		return result;
	}

	/**
	 * renameFile 에서만 사용하는 메소드 , renameFile 에서 rename 시의 발생하는 디렉토리 이름 변경시
	 * 그 디렉토리와 하위 요소들을 업데이트 함, rename 되는 디렉토리와 하위 모든 파일들이 쿼리 되고,
	 * 그에대한 filepath 와 directorypath 가 업데이트됨
	 * 
	 * @param directoryPath
	 * @param newDirPath
	 */
	private static void updateDbPaths(SQLiteDatabase mdb, String directoryPath, String newDirPath) {

		if (directoryPath == null || directoryPath.length() < 0 || newDirPath == null || newDirPath.length() < 0)
			return;

		// The trailing slash turns "/sd/Movies" into "/sd/Movies/". Then the LIKE match
		// "/sd/Movies%" can be narrowed to real children, excluding "/sd/Movies2".
		String oldPrefix = directoryPath;
		if (!oldPrefix.endsWith("/")) {
			oldPrefix = oldPrefix + "/";
		}

		Cursor csr = DbUtil.queryDirectoryEntries(mdb, directoryPath + "%");

		if (null != csr && csr.getCount() > 0) {
			csr.moveToFirst();

			while (true) {
				String mDirectoryPath = csr.getString(csr.getColumnIndex("directorypath"));
				String mFilePath = csr.getString(csr.getColumnIndex("filepath"));
				csr.getString(csr.getColumnIndex("filename"));

				File mFile = new File(mFilePath);

				// Example: renaming "/sd/Movies" to "/sd/Clips" turns "/sd/Movies/x/a.mp4" into
				// "/sd/Clips/x/a.mp4", and the stored directory path changes the same way.
				String newDirectoryPath = replacePathPrefix(directoryPath, newDirPath, mDirectoryPath);
				String newFilePath = replacePathPrefix(directoryPath, newDirPath, mFile.getAbsolutePath());

				int id = csr.getInt(csr.getColumnIndex("_id"));
				// The LIKE query also returns rows of sibling folders that share the prefix.
				if (mFilePath.startsWith(oldPrefix)) {
				DbUtil.movePath(mdb, id, mFilePath, newDirectoryPath, newFilePath);
				CommonUtil.deleteMediaRecords(AppContext.getContext(), mdb, mFilePath);
				}
				// The cursor is walked from moveToFirst until isLast, so the loop runs only when
				// getCount is above zero.
				if (csr.isLast()) {
					break;
				}

				csr.moveToNext();
			}

			csr.close();
			// Runs after every child row is moved, passing the old and new folder paths.
			DbUtil.updatePathByName(mdb, directoryPath, newDirPath);
		} else if (null != csr) {
			csr.close();
		}
	}
	
	/**
	 * Returns null if any argument is null. Otherwise the leading oldPrefix of srcPath is replaced.
	 */
	private static String replacePathPrefix(String oldPrefix, String newPrefix, String srcPath) {
		if((srcPath == null || srcPath.length() < 0) 
				|| (newPrefix == null || newPrefix.length() < 0)
				|| (oldPrefix == null || oldPrefix.length() < 0)) {
			return null;
		}
		// It does not compare the prefix. It drops oldPrefix.length() leading characters, so
		// srcPath must start with oldPrefix.
		return newPrefix + srcPath.substring(oldPrefix.length());
	}

	/**
	 * 아이템을 삭제한다.
	 * 
	 * @param filePath
	 *            삭제하려는 파일 또는 폴더의 경로
	 */
	public static void deleteItem(SQLiteDatabase mDb, String filePath) {
		File file = new File(filePath);
		Logger.error("", "ZQX MediaFileUtil  selectItemDelete !! PATH = " + filePath);
		Logger.error("", "ZQX MediaFileUtil  selectItemDelete !! mMediaList.getDB() = " + mDb);

		// Anything that is not a regular file, including a missing path, is treated as a folder
		// and looked up in the database.
		if (file.isFile()) {
			deleteFile(mDb, filePath);
		} else {
			Cursor cursor = DbUtil.queryFilesInDirectoryWithCodecs(mDb, filePath, null, true);
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					String mFilePath = cursor.getString(cursor.getColumnIndex("filepath"));
					deleteFile(mDb, mFilePath);
					if (cursor.isLast()) {
						break;
					}
					cursor.moveToNext();
				}

				// File.delete removes only empty folders. The folder itself is deleted only after
				// all listed files have gone and it has no entries left. When the query finds no
				// rows, the folder stays.
				if (isEmptyDirectory(file)) {
					deleteFile(mDb, filePath);
				}
				cursor.close();
			} else if (null != cursor) {
				cursor.close();
			}

		}
	}

	/**
	 * 파일을 삭제한다.
	 * 
	 * @param mDb
	 * @param filePath
	 */
	private static void deleteFile(SQLiteDatabase mDb, String filePath) {
		File file = new File(filePath);
		
		if (file == null || !file.exists())
			return;
		// Database rows, media records and the cached copy are removed only when the disk delete
		// succeeds.
		if (file.delete()) {
			DbUtil.deleteByPath(mDb, filePath);
			CommonUtil.deleteMediaRecords(AppContext.getContext(), mDb, filePath);
			String strFileName = CommonUtil.getFileName(filePath);

			// The cache copy is matched by file name alone, taken from CommonUtil.getFileName.
			File fileCache = new File(AppContext.getContext().getCacheDir().getAbsolutePath());
			File cacheFilePath = new File(fileCache, strFileName);
			if (cacheFilePath.exists()) {
				cacheFilePath.delete();
			}
		}
	}

	/**
	 * list() returns null for a path that is not a readable folder, so a regular file or a missing
	 * path also yields true. Only a null argument yields false without checking.
	 */
	public static boolean isEmptyDirectory(File file) {
		boolean result = false;
		if (file != null) {
			String[] fileNames = file.list();
			int length = 0;
			if (fileNames != null)
				length = fileNames.length;

			if (length <= 0)
				result = true;

		}

		return result;

	}
}
