/*
 * Folder entry in the file list that tags itself TYPE_FOLDER and adds a file count and a total
 * size, both stored as given.
 */
package com.fenmevik.filelist.dao;

public class FolderInfo extends BaseFileInfo {

	private int numOfFiles = 0;
	private long totalSize = 0;

	public FolderInfo() {
		fileType = BaseFileInfo.TYPE_FOLDER;
	}
	
	/**
	 * The path goes into directoryPath, not absolutePath, so equals and hashCode, which use
	 * absolutePath, are unaffected by it.
	 */
	public FolderInfo(String dirPath) {
		fileType = BaseFileInfo.TYPE_FOLDER;
		this.directoryPath = dirPath;
	}

	public void setNumOfFiles(int files) {
		numOfFiles = files;
	}
	
	public int getNumOfFiles() {
		return numOfFiles;
	}

	public long getTotalSize() {
		return totalSize;
	}
	
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	@Override
	public String toString() {
		String str = super.toString();
		str = str + "\n numOfFiles " + numOfFiles;
		str = str + "\n totalSize " + totalSize;
		return str;
	}
}
