/*
 * WebView client for the notice page. It keeps http and https links inside the WebView and hands
 * every other scheme to the system as a VIEW intent. It turns the notifyView progress indicator on
 * when a page starts and off when it finishes, fails to load or hits an SSL error.
 */
package com.fenmevik.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NotifyWebViewClient extends WebViewClient {
    final GNotifyActivity activity;

    public NotifyWebViewClient(GNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this link; stay on the current page.
            }
            // Returning true tells the WebView the url was handled here. The WebView then does not
            // try to load the non-web scheme itself, even when no app could open it.
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.notifyView.setProgressStatus(true);
        // bringToFront keeps the notice view drawn above its siblings while the page loads.
        activity.notifyView.bringToFront();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.notifyView.setProgressStatus(false);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.notifyView.setProgressStatus(false);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        activity.notifyView.setProgressStatus(false);
        // The base implementation cancels the request, so the page stops loading; the progress
        // indicator is cleared before that happens.
        super.onReceivedSslError(view, handler, error);
    }
}
