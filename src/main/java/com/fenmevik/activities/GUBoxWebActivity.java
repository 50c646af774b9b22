/*
 * Web screen that replaces the WebView and Chrome clients and turns on JavaScript in onCreate. The
 * WebView is configured only after super.onCreate has run, and loadContent adds nothing to the
 * superclass.
 */
package com.fenmevik.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.fenmevik.share.view.WebViewActivity;

public class GUBoxWebActivity extends WebViewActivity {
  private static final String TAG = "JAVA::GUBoxWebActivity";

  private WebView webView = null;

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    webView = getWebView();
    UBoxWebViewClient client = new UBoxWebViewClient(this);
    webView.setWebViewClient(client);
    webView.setWebChromeClient(new UBoxWebChromeClient(this));
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setVerticalScrollbarOverlay(true);
  }

  @Override
  protected void loadContent() {
    super.loadContent();
  }
}
