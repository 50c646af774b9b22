package com.fenmevik.share.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fenmevik.activities.uicontrol.ProgressPopup;
import com.fenmevik.gomplayer.DrawableRes;

/**
 * A page in a WebView above a bar of back, forward and refresh buttons, with a loading indicator
 * over the page. Subclasses set the WebView's clients in initViews() (or after onCreate) and may
 * replace loadContent(), which by default opens the intent's "URL" extra.
 */
public class WebViewActivity extends FragmentActivity implements View.OnClickListener {

	public static final String EXTRA_URL = "URL";

	/** Enabled by the page clients as the history allows. */
	public ImageButton backButton = null;
	public ImageButton forwardButton = null;
	/** Shows stop while a page loads (the clients swap its image); a tap stops or reloads. */
	public ImageButton refreshButton = null;
	/** Loading indicator over the page, hidden until a client shows it. */
	public ProgressPopup progressView = null;

	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		loadContent();
	}

	protected void initViews() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		FrameLayout page = new FrameLayout(this);
		webView = new WebView(this);
		page.addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressView = new ProgressPopup(this);
		progressView.setVisibility(View.GONE);
		page.addView(progressView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		root.addView(page, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(this);
		backButton = addButton(bar, android.R.drawable.ic_media_previous);
		forwardButton = addButton(bar, android.R.drawable.ic_media_next);
		refreshButton = addButton(bar, DrawableRes.ic_btn_web_refresh);
		backButton.setEnabled(false);
		forwardButton.setEnabled(false);
		root.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	private ImageButton addButton(LinearLayout bar, int imageId) {
		ImageButton button = new ImageButton(this);
		button.setImageResource(imageId);
		button.setOnClickListener(this);
		bar.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	protected void loadContent() {
		String url = getIntent().getStringExtra(EXTRA_URL);
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	public WebView getWebView() {
		return webView;
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			webView.goBack();
		} else if (v == forwardButton) {
			webView.goForward();
		} else if (v == refreshButton) {
			if (webView.getProgress() < 100) {
				webView.stopLoading();
			} else {
				webView.reload();
			}
		}
	}
}
