/*
 * Receives FinderListView's picked file paths and folder changes, null meaning the volume list.
 */
package com.fenmevik.activities.uicontrol;

public interface FinderSelectListener {
	void onFileSelected(String path);
	void onDirectoryChanged(String path);
}
