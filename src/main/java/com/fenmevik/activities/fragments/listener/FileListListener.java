package com.fenmevik.activities.fragments.listener;

import com.fenmevik.filelist.dao.PlaybackItem;

import java.util.ArrayList;

/**
 * Holds the file list a lister loaded for its host activity (AbBaseActivity).
 */
public interface FileListListener {
	public void setFiles(ArrayList<PlaybackItem> files);

	public ArrayList<PlaybackItem> getFiles();
}
