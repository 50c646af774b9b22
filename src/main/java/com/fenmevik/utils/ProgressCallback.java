/*
 * Callback interface that receives a single integer progress value.
 */
package com.fenmevik.utils;

public interface ProgressCallback {
	public void onProgress(int value);
}
