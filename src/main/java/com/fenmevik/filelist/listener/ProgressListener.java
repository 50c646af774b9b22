/*
 * Single-method callback that receives progress as one long value.
 */
package com.fenmevik.filelist.listener;

public interface ProgressListener{
	void onProgress(long l);
}
