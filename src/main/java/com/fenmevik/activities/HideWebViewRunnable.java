/*
 * Hides a WebView (GONE) when run; SubtitleWebViewClient posts it with a short delay after a page
 * load error.
 */
package com.fenmevik.activities;

import android.view.View;
import android.webkit.WebView;

class HideWebViewRunnable implements Runnable {
    final SubtitleWebViewClient listener;
	private final WebView webView;

	HideWebViewRunnable(SubtitleWebViewClient listener, WebView webView) {
		this.listener = listener;
		this.webView = webView;
	}

	@Override
	public void run() {
		webView.setVisibility(View.GONE);
	}
}
