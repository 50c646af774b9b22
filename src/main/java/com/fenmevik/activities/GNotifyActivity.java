/*
 * Displays a notice page in a JavaScript-enabled web view inside a translucent activity, using the
 * TITLE and URL extras of the intent. It stores a per-title "close for 7 days" choice whenever the
 * activity finishes. onCreate binds views first, then either shows a confirm dialog handled by
 * NotifyDialogListener when there is no network, or loads the URL. A ProgressPopup is stretched
 * over the whole layout, and back presses walk the web history before leaving. Launches from this
 * activity slide in from the right, and finishing slides out to the right.
 */
package com.fenmevik.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.uicontrol.ProgressPopup;
import com.fenmevik.gomplayer.AnimResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.share.view.ScrollDetectWebview;
import com.fenmevik.utils.CommonUtil;

public class GNotifyActivity extends FragmentActivity {
	
	private RelativeLayout layout;
	private ScrollDetectWebview webView;
	private CheckBox closeCheckBox;
	private TextView closeText;

	private String title;
	private String url;
	
	ProgressPopup notifyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		setContentView(LayoutResources.activity_notification);

		// Init views.
		initViews();

		if (!CommonUtil.isNetworkConnected(this)) {
			showNetworkDialog();
		} else {
			// init load url.
			loadFromIntent(getIntent());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the page's own history and leaves the activity only when there
		// is none.
		if (webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}

	@Override
	public void finish() {
		// Runs on every finish and stores the current time and the checkbox state under the notice
		// title, so each notice keeps its own choice.
		PlayerSettings.set7DaysTime(getBaseContext(), title,
				System.currentTimeMillis());
		PlayerSettings.set7DaysFlag(getBaseContext(), title,
				closeCheckBox.isChecked());
		super.finish();

		// The exit animation is set right after super.finish so it replaces the default transition
		// for this close.
		overridePendingTransition(
                AnimResIds.slide_in_left,
                AnimResIds.slide_out_right);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Both startActivityForResult overloads apply the same forward slide, so a launch through
		// either one animates the same way.
		overridePendingTransition(
                AnimResIds.slide_in_right,
                AnimResIds.slide_out_left);
	}

	@TargetApi(16)
	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(
                AnimResIds.slide_in_right,
                AnimResIds.slide_out_left);
	}

	@SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
		layout = (RelativeLayout) findViewById(ViewIds.layout_notify);
		webView = (ScrollDetectWebview) findViewById(ViewIds.webview_notify);
		closeCheckBox = (CheckBox) findViewById(ViewIds.chkbox_close_7days);
		closeText = (TextView) findViewById(ViewIds.txt_close);

		webView.setHorizontalScrollbarOverlay(true);
		webView.setVerticalScrollbarOverlay(true);

		// Scripts are enabled for the loaded page, and page events go to NotifyWebViewClient,
		// which holds this activity.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new NotifyWebViewClient(this));

		closeText.setOnClickListener(new NotifyCloseClickListener(this));
		
		notifyView = new ProgressPopup(this);
		// MATCH_PARENT in both directions, and the popup is added last, so it is drawn on top of
		// the whole layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(notifyView, params);
	}

	private void loadFromIntent(Intent intent) {
		if (intent == null) {
			finish();
		}
		// The title read here is also the key under which finish stores the 7-day time and flag.
		title = intent.getStringExtra("TITLE");
		url = intent.getStringExtra("URL");
		webView.loadUrl(url);
	}

	/**
	 * Show network message dialog.
	 */
	private void showNetworkDialog() {
		FragmentDialogConfirm fd = FragmentDialogConfirm.newInstance(
						new NotifyDialogListener(this), 0,
						StringResourceIds.dialog_common_title, 
						StringResourceIds.txt_network_not_seamless);
		fd.show(getSupportFragmentManager(), "");
	}
}
