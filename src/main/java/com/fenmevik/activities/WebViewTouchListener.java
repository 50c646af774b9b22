/*
 * Requests focus for the touched view on press or release when it has none, and returns false so
 * the view still handles the touch itself.
 */
package com.fenmevik.activities;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
	final GSubtitleDownloadWebView view;

	WebViewTouchListener(GSubtitleDownloadWebView subtitleDownloadWebView) {
		this.view = subtitleDownloadWebView;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}

		return false;
	}
}
