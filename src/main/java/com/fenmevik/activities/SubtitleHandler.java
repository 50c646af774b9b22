/*
 * Forwards each message to the subtitle download screen through a weak reference, so pending
 * messages do not keep a destroyed screen alive; messages that arrive after it is collected are
 * dropped.
 */
package com.fenmevik.activities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SubtitleHandler extends Handler {

	private final WeakReference<GSubtitleDownloadWebView> viewRef;

	public SubtitleHandler(GSubtitleDownloadWebView activity) {
		this.viewRef = new WeakReference<GSubtitleDownloadWebView>(activity);
	}

	@Override
	public void handleMessage(Message paramMessage) {

		GSubtitleDownloadWebView activity = this.viewRef.get();

		if (activity != null) {
			activity.handleMessage(paramMessage);
		}
	}
}
