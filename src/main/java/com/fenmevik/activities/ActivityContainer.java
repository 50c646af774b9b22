/*
 * Shows one full-screen fragment chosen by the intent_start_fragment extra, with a matching action
 * bar title. Types 1, 4, 5, 6, 7, 10, 20 and 21 each map to a fragment class, added under the tag
 * FRAGMENT_LAYOUT_NAMES[type]. The key handlers find that fragment by the same tag and cast it by
 * the same type, so the create branches and the cast branches must stay in step. The menu key
 * reaches only types 4 and 5, while the back key goes to navigateBack for every type. The activity
 * also resizes the action bar background on configuration changes and slides screens in and out.
 */
package com.fenmevik.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.common.googledrive.GoogleDriveListFragment;
import com.solnezo.common.onedrive.OneDriveListFragment;
import com.solnezo.common.player.AppConstants;
import com.fenmevik.activities.fragments.GDropboxFragment;
import com.fenmevik.activities.fragments.GFileExplorerFragment;
import com.fenmevik.activities.fragments.GHelpFragment;
import com.fenmevik.activities.fragments.GPreferenceFragment;
import com.fenmevik.activities.fragments.GTransferListFragment;
import com.fenmevik.activities.fragments.GUPlusBoxListFragment;
import com.fenmevik.gomplayer.AnimResIds;
import com.fenmevik.gomplayer.AttrResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

@SuppressLint("InflateParams")
public class ActivityContainer extends AbBaseActivity {
	/**
	 * Value of the intent_start_fragment extra, or -1 if it is absent. It indexes
	 * FRAGMENT_LAYOUT_NAMES and selects the casts in the key handlers.
	 */
	private int fragmentType = -1;
	private TextView titleView;
	private View actionBarBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_fragment_container);
		Intent intent = getIntent();
		fragmentType = intent.getIntExtra("intent_start_fragment", -1);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater inflater = LayoutInflater.from(this);
		titleView = (TextView) inflater.inflate(LayoutResources.actionbar_title, null);
		titleView.setSelected(true);
		// Any type not matched below leaves the container empty, and the title keeps whatever text
		// the inflated layout holds.
		if (fragmentType == 4) {
			titleView.setText(StringResourceIds.TITLE_CLOUD_UBOX);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(ViewIds.fragment_container, new GUPlusBoxListFragment(),
					AppConstants.FRAGMENT_LAYOUT_NAMES[fragmentType]);
			ft.commit();
		} else if (fragmentType == 5) {
			titleView.setText(StringResourceIds.TITLE_CLOUD_DROPBOX);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(ViewIds.fragment_container, new GDropboxFragment(),
					AppConstants.FRAGMENT_LAYOUT_NAMES[fragmentType]);
			ft.commit();
		} else if (fragmentType == 6) {
			titleView.setText(StringResourceIds.drawermenu_googledrive);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(ViewIds.fragment_container, new GoogleDriveListFragment(),
					AppConstants.FRAGMENT_LAYOUT_NAMES[fragmentType]);
			ft.commit();
		} else if (fragmentType == 7) {
			titleView.setText(StringResourceIds.drawermenu_onedrive);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(ViewIds.fragment_container, new OneDriveListFragment(),
					AppConstants.FRAGMENT_LAYOUT_NAMES[fragmentType]);
			ft.commit();
		} else if (fragmentType == 10) {
			titleView.setText(StringResourceIds.TITLE_TRANSFER);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(ViewIds.fragment_container, new GTransferListFragment(),
					AppConstants.FRAGMENT_LAYOUT_NAMES[fragmentType]);
			ft.commit();
		} else if (fragmentType == 20) {
			titleView.setText(StringResourceIds.TITLE_PREFERENCE);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(ViewIds.fragment_container, new GPreferenceFragment(),
					AppConstants.FRAGMENT_LAYOUT_NAMES[fragmentType]);
			ft.commit();
		} else if (fragmentType == 21) {
			titleView.setText(StringResourceIds.TITLE_ABOUT);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(ViewIds.fragment_container, new GHelpFragment(),
					AppConstants.FRAGMENT_LAYOUT_NAMES[fragmentType]);
			ft.commit();
		} else if (fragmentType == 1) {
			titleView.setText(StringResourceIds.drawermenu_favorites);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(ViewIds.fragment_container, new GFileExplorerFragment(),
					AppConstants.FRAGMENT_LAYOUT_NAMES[fragmentType]);
			ft.commit();
		}
		// Set after the branches, so the view already shows the chosen title when it enters the
		// action bar.
		actionBar.setCustomView(titleView);
		actionBarBackground = findViewById(ViewIds.actionbarBgView);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((event.getFlags() & KeyEvent.FLAG_CANCELED) == KeyEvent.FLAG_CANCELED) {
			// do nothing if this key event was canceled
		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				return dispatchKeyToFragment(keyCode, event);
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				return handleBackInFragment();
			}
		}
		// Canceled events and every key other than menu and back return false, without calling the
		// superclass.
		return false;
	}

	private boolean dispatchKeyToFragment(int keyCode, KeyEvent event) {
		// fragmentType must be a valid index here; the -1 left by a missing extra would make the
		// array lookup throw.
		Fragment f = getSupportFragmentManager().findFragmentByTag(AppConstants.FRAGMENT_LAYOUT_NAMES[fragmentType]);
		if (f != null) {
			// Only types 4 and 5 get the menu key, and the event counts as consumed whatever
			// handleKeyEvent returns.
			if (fragmentType == 4) {
				((GUPlusBoxListFragment) f).handleKeyEvent(keyCode, event);
				return true;
			} else if (fragmentType == 5) {
				((GDropboxFragment) f).handleKeyEvent(keyCode, event);
				return true;
			}
		}
		return false;
	}

	private boolean handleBackInFragment() {
		// Each branch casts to the class onCreate created for that type. A type not listed, or no
		// fragment under the tag, returns false, so the key is not consumed.
		Fragment f = getSupportFragmentManager().findFragmentByTag(AppConstants.FRAGMENT_LAYOUT_NAMES[fragmentType]);
		if (f != null) {
			if (fragmentType == 4) {
				((GUPlusBoxListFragment) f).navigateBack();
				return true;
			} else if (fragmentType == 5) {
				((GDropboxFragment) f).navigateBack();
				return true;
			} else if (fragmentType == 6) {
				((GoogleDriveListFragment) f).navigateBack();
				return true;
			} else if (fragmentType == 7) {
				((OneDriveListFragment) f).navigateBack();
				return true;
			} else if (fragmentType == 10) {
				((GTransferListFragment) f).navigateBack();
				return true;
			} else if (fragmentType == 20) {
				((GPreferenceFragment) f).navigateBack();
				return true;
			} else if (fragmentType == 21) {
				((GHelpFragment)f).navigateBack();
				return true;
			} else if (fragmentType == 1) {
				((GFileExplorerFragment)f).navigateBack();
				return true;
			}
		}
		return false;
	}

	@Override
	public void setTitle(int resId) {
		// Ignored before the title view exists, and never passed on to the platform title, which
		// is hidden.
		if (titleView != null) {
			titleView.setText(resId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow behaves like the back button.
			onBackPressed();
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs right after super.finish, so this screen slides out to the right.
		overridePendingTransition(AnimResIds.slide_in_left, AnimResIds.slide_out_right);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Runs right after the start call, so the next screen slides in from the right.
		overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The bar height is read again from the theme for the new configuration, and the
		// TypedArray is recycled once it has been read.
		TypedArray actionbarSizeTypedArray = getTheme().obtainStyledAttributes(
				new int[] { AttrResIds.actionBarSize });
		int h = (int) actionbarSizeTypedArray.getDimension(0, 0);
		actionbarSizeTypedArray.recycle();
		// The background view must have LinearLayout.LayoutParams, as the cast requires; any other
		// params type throws ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionBarBackground
				.getLayoutParams();
		layoutParams.height = h;
		actionBarBackground.setLayoutParams(layoutParams);
		super.onConfigurationChanged(newConfig);
	}
}
