/*
 * Shows an acknowledgement page bundled with the app in a WebView, under a custom action-bar
 * title. Up acts as back, and slide transitions play on finishing and on starting activities for a
 * result.
 */
package com.fenmevik.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenmevik.gomplayer.AnimResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

public class GApprovalActivity extends AbBaseActivity
{
	private static final String ACKNOWLEDGEMENT_URL = "file:///android_asset/acknowledgement.html";


	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutResources.view_approval);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		TextView titleTextView = (TextView)LayoutInflater.from(this).inflate(LayoutResources.actionbar_title, null);
		titleTextView.setSelected(true);
		titleTextView.setText(StringResourceIds.txt_approval);

		actionBar.setCustomView(titleTextView);

		webView = (WebView)findViewById(ViewIds.webview_contents);
		// Draws the vertical scrollbar over the content instead of reserving a strip of width for
		// it.
		webView.setVerticalScrollbarOverlay(true);
		webView.loadUrl(ACKNOWLEDGEMENT_URL);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Adds nothing to the default handling.
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retVal = false;

		switch (item.getItemId())
		{
			case android.R.id.home:
				// Up is treated the same as the back key.
				onBackPressed();
				retVal = true;
				break;

			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}

		return retVal;
	}


	@Override
	public void finish()
	{
		// The transition must follow finish immediately so that it replaces the default exit
		// animation.
		super.finish();
		overridePendingTransition(AnimResIds.slide_in_left, AnimResIds.slide_out_right);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		super.startActivityForResult(intent, requestCode);
		// Both startActivityForResult overloads slide the next screen in from the right, the
		// reverse of finish.
		overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options)
	{
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
	}
}
