/*
 * Bridges AsyncFileFinder callbacks into MovieScanner: each found file is stored in the database
 * before being forwarded to the outer listener. At the end, stale thumbnails and missing files are
 * purged only when external storage is mounted.
 */
package com.fenmevik.core.finder;

import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

import java.io.File;

class FinderListenerAdapter implements FileFinderListener {

	final MovieScanner owner;
	
	FinderListenerAdapter(MovieScanner owner) {
		this.owner = owner;
	}

	@Override
	public void onFileFound(File file, int count) {
		owner.addFile(file);

		if (owner.listener != null) {
			owner.listener.onFileFound(file, count);
		}
	}

	@Override
	public void onFinished() {

		if (CommonUtil.isExternalStorageMounted()) {
			owner.removeStaleThumbnails();
			DbUtil.removeMissingFiles(owner.database, owner.scanStartTime);
		}

		if (owner.listener != null) {
			owner.listener.onFinished();
		}
		Logger.error(MovieScanner.TAG, "XYZ  scanning time : " + (System.currentTimeMillis() - owner.startTime) / 1000.0 + " sec");
	}
}
