/*
 * Controls page loading in the subtitle download WebView. Links that start with the screen's
 * jamakPrefix go to the screen instead of being loaded; every other link loads in the same
 * WebView. Page start and finish toggle the optional loading indicator, the refresh/stop icon and
 * the back and forward buttons. A load error hides the indicator and then the WebView itself.
 */
package com.fenmevik.activities;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmevik.activities.uicontrol.ProgressPopup;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.utils.Logger;

public class SubtitleWebViewClient extends WebViewClient {

	final GSubtitleDownloadWebView activity;
	/**
	 * Optional; each callback null-checks it, so the client works before setLoadingIndicator is
	 * called.
	 */
	private ProgressPopup loadingIndicator = null;

	public SubtitleWebViewClient(GSubtitleDownloadWebView paramWebView) {
		this.activity = paramWebView;
	}

	public void setLoadingIndicator(ProgressPopup paramProgressPopup) {
		this.loadingIndicator = paramProgressPopup;
	}

	public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		if (paramString.startsWith(activity.jamakPrefix)) {
			activity.onUrlReceived(paramString);
		} else {
			paramWebView.loadUrl(paramString);
		}

		// Always true, since both branches handle the URL themselves.
		return true;
	}

	public void onPageStarted(WebView paramWebView, String paramString,
			Bitmap paramBitmap) {

		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.VISIBLE);
		}

		// A WebView hidden by an earlier error is shown again when a new page starts.
		if (paramWebView.getVisibility() != View.VISIBLE) {
			paramWebView.setVisibility(View.VISIBLE);
		}

		activity.refreshButton
				.setImageResource(DrawableRes.ic_btn_web_stop);

		super.onPageStarted(paramWebView, paramString, paramBitmap);
	}

	public void onPageFinished(WebView paramWebView, String paramString) {
		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.GONE);
		}

		activity.backButton.setEnabled(paramWebView.canGoBack());

		activity.forwardButton.setEnabled(paramWebView.canGoForward());

		activity.refreshButton
				.setImageResource(DrawableRes.ic_btn_web_refresh);
		super.onPageFinished(paramWebView, paramString);
	}

	@Override
	public void onReceivedError(WebView paramWebView, int paramInt,
			String paramString1, String paramString2) {
		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.GONE);
		}

		Logger.debug("webview", "error code : " + paramInt);

		// The Handler binds to the calling thread's looper, and the WebView is hidden 50 ms later
		// rather than at once.
		Handler handler = new Handler();
		handler.postDelayed(new HideWebViewRunnable(this, paramWebView), 50);

		super.onReceivedError(paramWebView, paramInt, paramString1,
				paramString2);
	}
}
