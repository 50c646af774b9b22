/*
 * Progress snapshot of one file operation: which FileOperation, the file path, and bytes done out
 * of total bytes. Values are stored as given; no ratio is computed and bytesTransferred is not
 * checked against totalBytes, so a caller computing a percentage must handle a totalBytes of 0.
 */
package com.fenmevik.filelist.dao;

public class TransferTask {

	private FileOperation action = null;
	private String filePath = null;	
	private long bytesTransferred = 0;
	private long totalBytes = 0;
	
	public TransferTask(FileOperation action, String filePath, long bytesTransferred, long totalBytes) {		
		this.action = action;
		this.filePath = filePath;
		this.bytesTransferred = bytesTransferred;
		this.totalBytes = totalBytes;
	}

	public FileOperation getAction() {
		return action;
	}
	
	public void setAction(FileOperation action) {
		this.action = action;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public long getBytesTransferred() {
		return bytesTransferred;
	}
	
	public void setBytesTransferred(long bytesTransferred) {
		this.bytesTransferred = bytesTransferred;
	}
	
	public long getTotalBytes() {
		return totalBytes;
	}
	
	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}
}
