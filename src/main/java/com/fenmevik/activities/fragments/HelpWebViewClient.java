/*
 * Keeps the help pages' navigation inside the same WebView and drives an optional progress popup:
 * the popup is shown and raised on page start, and hidden on finish or error. A load error also
 * schedules HelpRetryRunnable 50 ms later, and that runnable calls the fragment's findCloseButton.
 * Until setProgressView supplies a popup, the popup steps are skipped.
 */
package com.fenmevik.activities.fragments;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmevik.activities.uicontrol.ProgressPopup;
import com.fenmevik.utils.Logger;

public class HelpWebViewClient extends WebViewClient {

	/**
	 * Package-visible so HelpRetryRunnable can reach the fragment.
	 */
	final GHelpFragment helpFragment;

	private ProgressPopup progressView = null;

	public HelpWebViewClient(GHelpFragment fragment) {
		super();
		this.helpFragment = fragment;
	}

	public void setProgressView(ProgressPopup progressView) {
		this.progressView = progressView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps clicked links in this WebView instead of
		// handing them to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
			progressView.bringToFront();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		// if there is an error we just want to hide progress view
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}

		Logger.debug("webview", "error code : " + errorCode);

		Handler handler = new Handler();
		// Posting with a short delay runs the follow-up after this error callback has returned.
		handler.postDelayed(new HelpRetryRunnable(this), 50);
		
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

}
