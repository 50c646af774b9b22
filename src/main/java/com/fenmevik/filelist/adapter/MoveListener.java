/*
 * Callbacks for a file move job. cancel calls onFinished directly, and the other callbacks arrive
 * on the main thread through notifier Runnables.
 */
package com.fenmevik.filelist.adapter;

public interface MoveListener {
	public void onFinished(boolean isFileDeleted);
	public void onComplete(String path);
	public void onError(String error);
	public void onProgress(int progress, int total);
	public void onCopyProgress(String fileName, long bytesTransferred, long totalBytes);
	public void onFileDeleted(String srcPath);
	public void onFileFailed(String srcPath);
}
