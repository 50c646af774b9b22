package com.fenmevik.utils;

/**
 * Chooses whether openConnection resumes from the existing file's length.
 */
public enum DownloadStartMode {

	/**
	 * If the file already exists, try to continue downloading it.
	 */
	ContinueDownload, FromFirstDownload
	
}
