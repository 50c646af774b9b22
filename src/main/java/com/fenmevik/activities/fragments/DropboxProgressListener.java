/*
 * Shows Dropbox storage use on the fragment's text fields and progress bar.
 */
package com.fenmevik.activities.fragments;

import com.fenmevik.activities.fragments.listener.ListStateListener;
import com.fenmevik.utils.CommonUtil;

class DropboxProgressListener implements ListStateListener {
	final GDropboxFragment fragment;
	
	DropboxProgressListener(GDropboxFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void setStorageSize(long usedSize, long totalSize) {
		fragment.usedSizeText.setText(CommonUtil.formatFileSize(usedSize));
		fragment.totalSizeText.setText(CommonUtil.formatFileSize(totalSize));
		
		// The bar counts whole megabytes: 3221225472 bytes becomes 3072. The value is cast to int,
		// which keeps the bar's range inside int.
		fragment.storageProgress.setMax((int) (totalSize / 1024 / 1024));
		
		// A used size of zero or less shows an empty bar.
		if (usedSize > 0)
			fragment.storageProgress.setProgress((int) (usedSize / 1024 / 1024));
		else
			fragment.storageProgress.setProgress(0);
	}

	@Override
	public void setStorageVisibility(int visible) {
		fragment.storageLayout.setVisibility(visible);
	}
}
