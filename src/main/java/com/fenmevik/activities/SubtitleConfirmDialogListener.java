/*
 * Routes choices from the subtitle confirm dialogs to the download screen. For result 300, option
 * 0 deletes the subtitle file at the built path and starts the download progress, while option 1
 * opens the rename dialog. Cancelling result 301 cancels the download.
 */
package com.fenmevik.activities;

import com.solnezo.common.dialog.SubtitleDownloadListener;

class SubtitleConfirmDialogListener extends SubtitleDownloadListener {
	final GSubtitleDownloadWebView activity;

	SubtitleConfirmDialogListener(GSubtitleDownloadWebView paramWebView) {
		this.activity = paramWebView;
	}

	protected void onSubtitleChosen(int resultId, int index) {
		switch (resultId) {
		case 300:
			if (index == 0) {
				activity.deleteSubtitleFile(activity.buildSubtitlePath());
				activity.showDownloadProgress();
			} else if (index == 1) {
				activity.showRenameDialog();
			}

			return;
		}
	}

	protected void onCancel(int resultId) {
		if (resultId == 301) {
			activity.cancelDownload();
		}
	}
}
