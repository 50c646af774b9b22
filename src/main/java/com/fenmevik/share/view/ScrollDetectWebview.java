package com.fenmevik.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that layouts name (the notice page's webview_notify); its callers use only WebView's
 * own members.
 */
public class ScrollDetectWebview extends WebView {

	public ScrollDetectWebview(Context context) {
		super(context);
	}

	public ScrollDetectWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollDetectWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
