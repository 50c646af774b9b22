/*
 * Receives FileMoveThread progress and shows it in GFinderActivity's progress views, then closes
 * the screen. onProgress shows the file count and the byte progress bar. onFileDeleted and
 * onFileFailed replace that bar with deleteProgressBar and a status message. onComplete and
 * onFinished record a data-changed flag in resultIntent before calling onBackPressed.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.view.View;

import com.fenmevik.filelist.adapter.MoveListener;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

class FinderMoveListener implements MoveListener {
	final GFinderActivity activity;

	FinderMoveListener(GFinderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int current, int total) {
		Logger.info("JAVA::GFinderActivity", "OnMoved : " + current + " / " + total);
		this.activity.progressTitle.setText(current + " / " + total);
		this.activity.progressPercent.setVisibility(View.VISIBLE);
		this.activity.progressBar.setVisibility(View.VISIBLE);
		this.activity.deleteProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onCopyProgress(String path, long current, long total) {
		this.activity.progressFileName.setText(path);
		// ProgressBar takes int values, so both longs are shifted right until each fits. For
		// example, a total of 3,000,000,000 needs shift 1, giving a max of 1,500,000,000. Shifting
		// both by the same amount keeps their ratio.
		int shift = 0;
		while ((total >> shift) > Integer.MAX_VALUE || (current >> shift) > Integer.MAX_VALUE) {
			shift++;
		}
		this.activity.progressBar.setProgress((int) (current >> shift));
		this.activity.progressBar.setMax((int) (total >> shift));
		// The text label uses the unshifted byte counts, so it stays exact even when the bar is
		// scaled.
		this.activity.progressPercent.setText(CommonUtil.formatFileSize(current) + " / " + CommonUtil.formatFileSize(total));
	}

	@Override
	public void onFileDeleted(String path) {
		this.activity.progressFileName.setText(path + this.activity.getString(StringResourceIds.txt_file_move_complete));
		this.activity.progressPercent.setVisibility(View.GONE);
		this.activity.progressBar.setVisibility(View.GONE);
		this.activity.deleteProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFileFailed(String path) {
		this.activity.progressFileName.setText(path + this.activity.getString(StringResourceIds.txt_file_move_cancel));
		this.activity.progressPercent.setVisibility(View.GONE);
		this.activity.progressBar.setVisibility(View.GONE);
		this.activity.deleteProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onComplete(String targetDirectory) {
		Logger.info("JAVA::GFinderActivity", "OnComplete");

		// resultIntent is created lazily and shared with the other finder listeners, so any extras
		// already put there are kept.
		if (this.activity.resultIntent == null) {
			this.activity.resultIntent = new Intent();
		}
		this.activity.resultIntent.putExtra(this.activity.getString(StringResourceIds.KEY_DATA_CHANGED), true);
		this.activity.resultIntent.putExtra(this.activity.getString(StringResourceIds.KEY_DATA_CHANGED_PATH), targetDirectory);
		this.activity.onBackPressed();
	}

	@Override
	public void onFinished(boolean result) {
		Logger.info("JAVA::GFinderActivity", "OnCanceled");

		if (this.activity.resultIntent == null) {
			this.activity.resultIntent = new Intent();
		}
		// Unlike onComplete, the flag here takes the thread's result and no path is added.
		this.activity.resultIntent.putExtra(this.activity.getString(StringResourceIds.KEY_DATA_CHANGED), result);
		this.activity.onBackPressed();
	}

	@Override
	public void onError(String message) {
		this.activity.progressFileName.setText(message);
		this.activity.progressPercent.setVisibility(View.GONE);
		this.activity.progressBar.setVisibility(View.GONE);
		// All three progress indicators are hidden, leaving only the message text.
		this.activity.deleteProgressBar.setVisibility(View.GONE);
	}
}
