/*
 * Callback receiving a selected BaseFileInfo entry, and a path when a name changes.
 */
package com.fenmevik.filelist.listener;

import com.fenmevik.filelist.dao.BaseFileInfo;

public interface FileSelectListener{
	void onFileSelected(BaseFileInfo info);
	void onNameChanged(String path);
}
