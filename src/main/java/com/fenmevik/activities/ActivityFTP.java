/*
 * Hosts the FTP screen. It sets a custom action-bar title, then places either a login fragment or
 * a list fragment in one container, choosing the list when the stored FTP status is positive.
 * fragmentType records the current fragment, and the key handlers find that fragment by the tag
 * showFragment gave it, so the tags and the type must stay in step. The FTP state lives in static
 * fields, which every instance shares and which outlive activity recreation.
 */
package com.fenmevik.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.fragments.GFTPListFragment;
import com.fenmevik.activities.fragments.GFTPLoginFragment;
import com.fenmevik.gomplayer.AnimResIds;
import com.fenmevik.gomplayer.AttrResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.streaming.ftp.FtpSession;

import java.util.Stack;

public class ActivityFTP extends AbBaseActivity
{

	/**
	 * Starts at 420, and onCreate lowers it to 200 only when the list fragment is chosen.
	 */
	public int pollInterval = 420;
	// 0: login fragment, 1: list fragment
	private int fragmentType = -1;
	public static org.apache.commons.net.ftp.FTPClient ftpClient = null;
	
	public static String currentPath;
	/**
	 * Static, so the stack outlives any one activity. The static block seeds it with one empty
	 * string, and onCreate clears and reseeds it the same way before showing the list.
	 */
	public static Stack<String> pathStack = new Stack<String>();

	public static FtpSession ftpSession;
	
	private View actionBarBgView;
	
	static
	{
		pathStack.push("");
	}
	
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
		titleTextView.setText(StringResourceIds.TITLE_FTP);
		actionBar.setCustomView(titleTextView);
		
		// A positive status skips login. The shared path state is reset so that the list starts
		// with no current path and a single empty-string entry on the stack. When the login
		// fragment is chosen, the static state is left as it was.
		if (PlayerSettings.getFtpStatus(this) > 0) {
			pollInterval = 200;
			currentPath = null;
			pathStack.clear();
			pathStack.push("");
			fragmentType = 1;
		} else {
			fragmentType = 0;
		}
		// commit() only schedules the replacement, so findFragmentByTag can return null until it
		// runs. In that case the key handlers return false.
		showFragment(fragmentType);

		actionBarBgView = findViewById(ViewIds.actionbarBgView);
	}
	
	public void showFragment(int type) {
		fragmentType = type;
		if (type == 0) {
			getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, new GFTPLoginFragment(), "fragment_ftp_login").commit();
		} else if (type == 1) {
			getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, new GFTPListFragment(), "fragment_ftp_list").commit();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean retVal = false;
		
		// A canceled key-up returns false. Keys other than menu and back also return false,
		// because super.onKeyUp is not called for any key.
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
	 * Returns true only if the fragment for the current type is found under the tag showFragment
	 * used. A type other than 0 or 1 finds nothing and returns false.
	 */
	private boolean dispatchKeyToFragment(int keyCode, KeyEvent event) {
		Fragment f = null;
		boolean retVal = false;
		
		if (fragmentType == 0) {
			f = getSupportFragmentManager().findFragmentByTag("fragment_ftp_login");
		} else if (fragmentType == 1) {
			f = getSupportFragmentManager().findFragmentByTag("fragment_ftp_list");
		}
		if (f != null) {
			if (fragmentType == 0) {
				((GFTPLoginFragment) f).handleKeyEvent(keyCode, event);
				retVal = true;
			} else if (fragmentType == 1) {
				((GFTPListFragment) f).handleKeyEvent(keyCode, event);
				retVal = true;
			}
		}
		return retVal;
	}
	
	/**
	 * Hardware back goes to the current fragment's navigateBack instead of finishing the activity.
	 * If no fragment is found, it returns false.
	 */
	private boolean handleBackKey() {
		Fragment f = null;
		boolean retVal = false;
		
		if (fragmentType == 0) {
			f = getSupportFragmentManager().findFragmentByTag("fragment_ftp_login");
		} else if (fragmentType == 1) {
			f = getSupportFragmentManager().findFragmentByTag("fragment_ftp_list");
		}
		if (f != null) {
			if (fragmentType == 0) {
				((GFTPLoginFragment) f).navigateBack();
				retVal = true;
			} else if (fragmentType == 1) {
				((GFTPListFragment) f).navigateBack();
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
				// The Up button calls onBackPressed directly, so it skips the fragment navigation
				// that the hardware back key gets in onKeyUp.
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
		// The transition is set right after finish so that it replaces the default exit animation.
		super.finish();
		overridePendingTransition(AnimResIds.slide_in_left, AnimResIds.slide_out_right);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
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
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int[] attrArray = { AttrResIds.actionBarSize };
		TypedArray typedArray = getTheme().obtainStyledAttributes(attrArray);
		// getDimension returns pixels and the int cast truncates them. A theme without the
		// attribute yields 0.
		int actionBarHeight = (int) typedArray.getDimension(0, 0);
		typedArray.recycle();
		
		// The cast requires the view's parent to be a LinearLayout. The height is reapplied
		// because the action-bar size can differ between configurations.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionBarBgView.getLayoutParams();
		params.height = actionBarHeight;
		actionBarBgView.setLayoutParams(params);

		super.onConfigurationChanged(newConfig);
	}
}
