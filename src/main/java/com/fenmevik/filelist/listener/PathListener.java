/*
 * Single-method callback that receives a path string when the path changes.
 */
package com.fenmevik.filelist.listener;

public interface PathListener{
	void onPathChanged(String path);
}
