/*
 * Turns downloader callbacks into messages on the subtitle screen's handler. It sends what 3 for
 * an error or full memory, and 1 for progress, with the total bytes in arg1 and the bytes so far
 * in arg2. Completion sends 2, and other stop reasons send nothing.
 */
package com.fenmevik.activities;

import android.os.Message;

import com.fenmevik.utils.DownloadListener;
import com.fenmevik.utils.DownloadState;

class SubtitleDownloadListener implements DownloadListener {
	final GSubtitleDownloadWebView view;

	SubtitleDownloadListener(GSubtitleDownloadWebView gSubtitleDownloadWebView) {
		this.view = gSubtitleDownloadWebView;
	}

	public void onStopped(DownloadState stopReason) {
		switch (stopReason) {
		case ERROR:
		case MEMORY_FULL:
			if (this.view.handler != null) {
				this.view.handler.sendEmptyMessage(3);
			}
		}
	}

	public void onDownloaded(long paramLong) {
		Message localMessage = this.view.handler.obtainMessage();
		localMessage.what = 1;
		localMessage.arg1 = (int) this.view.downloader.getTotalBytes();
		localMessage.arg2 = (int) paramLong;
		this.view.handler.sendMessage(localMessage);
	}

	public void onComplete() {
		if (this.view.handler != null) {
			this.view.handler.sendEmptyMessage(2);
		}
	}
}
