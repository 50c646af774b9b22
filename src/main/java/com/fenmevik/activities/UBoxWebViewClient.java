/*
 * Handles navigation for the account web screen. http and https links follow the default
 * WebViewClient decision; any other scheme is sent to the system as a VIEW intent and kept out of
 * the WebView. Reaching the callback address at page start finishes the activity. Otherwise page
 * start and finish update the WebView's visibility, the progress view, the refresh/stop icon and
 * the back and forward buttons.
 */
package com.fenmevik.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.utils.Logger;

public class UBoxWebViewClient extends WebViewClient {

	final GUBoxWebActivity activity;

	public UBoxWebViewClient(GUBoxWebActivity paramWebView) {
		this.activity = paramWebView;
	}

	public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		// Starts true, so a non-web scheme is never loaded in the WebView, whether or not an app
		// handles the intent.
		boolean bResult = true;
		Uri localUri = Uri.parse(paramString);
		Logger.info("JAVA::GUBoxWebActivity", "shouldOverrideUrlLoading : " + paramString);
		// getScheme() returns null for a URL without a scheme; calling equalsIgnoreCase on the
		// constant handles that without throwing, and such URLs go to the intent branch.
		if (("http".equalsIgnoreCase(localUri.getScheme()))
				|| ("https".equalsIgnoreCase(localUri.getScheme()))) {
			bResult = super.shouldOverrideUrlLoading(paramWebView, paramString);
		} else {
			Intent localIntent = new Intent("android.intent.action.VIEW",
					localUri);
			try {
				activity.startActivity(localIntent);
			} catch (ActivityNotFoundException e) {
				Logger.info("JAVA::GUBoxWebActivity", "no activity for : " + paramString);
			}
		}
		return bResult;
	}
	@Override
	public void onPageStarted(WebView paramWebView, String paramString,
			Bitmap paramBitmap) {
		Logger.info("JAVA::GUBoxWebActivity", "onPageStarted : " + paramString);
		// This is an exact string match, so the callback address with a query string or fragment
		// added does not finish the activity.
		if ("https://account.example/api/callback.php".equals(paramString)) {
			activity.finish();
		} else {
			if (paramWebView.getVisibility() != View.VISIBLE) {
				paramWebView.setVisibility(View.VISIBLE);
			}

			activity.refreshButton
					.setImageResource(DrawableRes.ic_btn_web_stop);

			super.onPageStarted(paramWebView, paramString, paramBitmap);
		}
	}
	@Override
	public void onPageFinished(WebView paramWebView, String paramString) {
		Logger.info("JAVA::GUBoxWebActivity", "onPageFinished : " + paramString);
		activity.progressView.setVisibility(View.GONE);
		activity.backButton.setEnabled(paramWebView.canGoBack());
		activity.forwardButton.setEnabled(paramWebView.canGoForward());

		activity.refreshButton
				.setImageResource(DrawableRes.ic_btn_web_refresh);
		super.onPageFinished(paramWebView, paramString);
	}
	@Override
	public void onReceivedError(WebView paramWebView, int paramInt,
			String paramString1, String paramString2) {
		Logger.info("JAVA::GUBoxWebActivity", "error code : " + paramInt);
		super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
	}
}
