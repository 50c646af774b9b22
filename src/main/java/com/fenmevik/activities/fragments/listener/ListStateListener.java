package com.fenmevik.activities.fragments.listener;

/**
 * The storage quota bar of a cloud list screen: its used and total sizes and its visibility.
 */
public interface ListStateListener {
	void setStorageSize(long usedSize, long totalSize);

	void setStorageVisibility(int visible);
}
