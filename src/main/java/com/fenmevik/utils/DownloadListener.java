/*
 * Callbacks that Downloader.notifyListener uses to report byte progress, completion, or the state
 * a download stopped in.
 */
package com.fenmevik.utils;

public interface DownloadListener {
	public void onComplete();
	public void onDownloaded(long bytesDownloaded);
	public void onStopped(DownloadState state);
}
