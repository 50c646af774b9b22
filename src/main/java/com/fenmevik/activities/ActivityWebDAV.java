/*
 * Hosts the WebDAV screen with the same structure as the FTP screen: a custom action-bar title,
 * then a login or list fragment in one container, with the list chosen when the stored WebDAV
 * status is positive. fragmentType tracks the current fragment so that menu and back key-ups can
 * be passed to it by tag, and back navigates inside the fragment rather than closing the activity.
 * Two static helpers show confirmation dialogs with the same-name and empty-name messages.
 * Configuration changes resize the action-bar background.
 */
package com.fenmevik.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.fragments.GWebDAVListFragment;
import com.fenmevik.activities.fragments.GWebDAVLoginFragment;
import com.fenmevik.gomplayer.AnimResIds;
import com.fenmevik.gomplayer.AttrResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

public class ActivityWebDAV extends AbBaseActivity {
	
	// 0: login fragment, 1: list fragment
	private int fragmentType = -1;
	private View actionBarBgView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_fragment_container);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		
		TextView titleTextView = (TextView) LayoutInflater.from(this).inflate(LayoutResources.actionbar_title, null);
		titleTextView.setSelected(true);
		titleTextView.setText(StringResourceIds.TITLE_WEBDAV);
		actionBar.setCustomView(titleTextView);
		
		// A positive status only picks the list fragment; unlike the FTP screen, no path state is
		// reset here.
		if (PlayerSettings.getWebdavStatus(this) > 0) {
			fragmentType = 1;
		} else {
			fragmentType = 0;
		}
		// commit() only schedules the replacement, so a key-up that arrives before it runs finds
		// no fragment and returns false.
		showFragment(fragmentType);

		actionBarBgView = findViewById(ViewIds.actionbarBgView);
	}
	
	public void showFragment(int type) {
		fragmentType = type;
		if (type == 0) {
			getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, new GWebDAVLoginFragment(), "fragment_webdav_login").commit();
		} else if (type == 1) {
			getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, new GWebDAVListFragment(), "fragment_webdav_list").commit();
		}
	}
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean retVal = false;
		
		// A canceled key-up returns false. Keys other than menu and back also return false,
		// because super.onKeyUp is never called.
		if ((event.getFlags() & KeyEvent.FLAG_CANCELED) == KeyEvent.FLAG_CANCELED)
		{
			// Ignore canceled key events.
		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				retVal = dispatchKeyToFragment(keyCode, event);
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				retVal = handleBackKey();
			}
		}
		
		return retVal;
	}

	/**
	 * Looks the fragment up by the tag matching fragmentType. It returns true only when that
	 * fragment exists and receives the key.
	 */
	private boolean dispatchKeyToFragment(int keyCode, KeyEvent event) {
		Fragment f = null;
		boolean retVal = false;
		
		if (fragmentType == 0) {
			f = getSupportFragmentManager().findFragmentByTag("fragment_webdav_login");
		} else if (fragmentType == 1) {
			f = getSupportFragmentManager().findFragmentByTag("fragment_webdav_list");
		}
		if (f != null) {
			if (fragmentType == 0) {
				((GWebDAVLoginFragment) f).handleKeyEvent(keyCode, event);
				retVal = true;
			} else if (fragmentType == 1) {
				((GWebDAVListFragment) f).handleKeyEvent(keyCode, event);
				retVal = true;
			}
		}
		return retVal;
	}
	
	/**
	 * Back is handled by the current fragment's navigateBack, so the activity itself is not
	 * finished here. If no fragment is found, it returns false.
	 */
	private boolean handleBackKey() {
		Fragment f = null;
		boolean retVal = false;
		
		if (fragmentType == 0) {
			f = getSupportFragmentManager().findFragmentByTag("fragment_webdav_login");
		} else if (fragmentType == 1) {
			f = getSupportFragmentManager().findFragmentByTag("fragment_webdav_list");
		}
		if (f != null) {
			if (fragmentType == 0) {
				((GWebDAVLoginFragment) f).navigateBack();
				retVal = true;
			} else if (fragmentType == 1) {
				((GWebDAVListFragment) f).navigateBack();
				retVal = true;
			}
		}
		return retVal;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up calls onBackPressed directly and so skips the fragment-level back navigation
				// done in onKeyUp.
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
		// The transition follows finish immediately so that it replaces the default exit
		// animation.
		super.finish();
		overridePendingTransition(AnimResIds.slide_in_left, AnimResIds.slide_out_right);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		// Forward navigation slides in from the right, the reverse of the animation used in
		// finish.
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options)
	{
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
	}
	
	/**
	 * The context must be an ActionBarActivity, or the cast throws ClassCastException. The dialog
	 * is built from the common title, the same-name message and the OK label, and is shown under
	 * an empty tag.
	 */
	public static void showSameNameDialog(Context context) {
		FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(null, 0, StringResourceIds.dialog_common_title, StringResourceIds.txt_gombridge_same_name, 0, StringResourceIds.dialog_ok);
		FragmentManager fm = ((ActionBarActivity) context).getSupportFragmentManager();
		dialog.show(fm, "");
	}
	
	/**
	 * Works like showSameNameDialog but shows the empty-name message, and the same cast
	 * precondition applies.
	 */
	public static void showEmptyNameDialog(Context context) {
		FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(null, 0, StringResourceIds.dialog_common_title, StringResourceIds.txt_gombridge_empty_name, 0, StringResourceIds.dialog_ok);
		FragmentManager fm = ((ActionBarActivity) context).getSupportFragmentManager();
		dialog.show(fm, "");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int[] attrArray = { AttrResIds.actionBarSize };
		TypedArray typedArray = getTheme().obtainStyledAttributes(attrArray);
		// getDimension gives pixels; the cast truncates them, and a missing attribute yields 0.
		// recycle returns the array to the theme.
		int actionBarHeight = (int) typedArray.getDimension(0, 0);
		typedArray.recycle();
		
		// The cast assumes the background view sits in a LinearLayout. The height is reset because
		// the action-bar size can change with the configuration.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionBarBgView.getLayoutParams();
		params.height = actionBarHeight;
		actionBarBgView.setLayoutParams(params);
		
		super.onConfigurationChanged(newConfig);
	}
	
}
