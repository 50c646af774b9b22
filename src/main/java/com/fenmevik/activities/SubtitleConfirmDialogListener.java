package com.fenmevik.activities;

import com.solnezo.common.dialog.ListDialogCallback;

class SubtitleConfirmDialogListener extends ListDialogCallback {
	final GSubtitleDownloadWebView activity;

	SubtitleConfirmDialogListener(GSubtitleDownloadWebView paramWebView) {
		this.activity = paramWebView;
	}

	protected void onSubtitleChosen(int resultId, int index) {
		switch (resultId) {
		case 300:
			if (index == 0) {
				activity.saveSubtitleFile(activity.getDownloadUrl());
				activity.startDownload();
			} else if (index == 1) {
				activity.cancelDownload();
			}

			return;
		}
	}

	protected void onCancel(int resultId) {
		if (resultId == 301) {
			activity.cancelSubtitleDialog();
		}
	}
}
