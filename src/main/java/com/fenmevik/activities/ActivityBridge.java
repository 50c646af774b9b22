/*
 * Hosts the bridge screens in one fragment container. onCreate opens the connect list (page 0)
 * when GomBridgeApi has no current server, and the GBridgeFragment (page 1) otherwise. Child
 * fragments use BridgeActivityCallback to set currentTabIndex, store the selected server item and
 * swap fragments through replaceFragment. currentTabIndex picks the GOMBRIDGE_LAYOUT_NAMES tag
 * that onCancel and onKeyUp use to find the fragment that receives dialog cancels, the menu key
 * and the back key. When nothing matches, they fall back to the base class. Static helpers show
 * the confirm dialogs used by the bridge screens.
 */
package com.fenmevik.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.fragments.GBridgeConnectListFragment;
import com.fenmevik.activities.fragments.GBridgeFragment;
import com.fenmevik.activities.fragments.listener.BridgeActivityCallback;
import com.fenmevik.gomplayer.AnimResIds;
import com.fenmevik.gomplayer.AttrResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

public class ActivityBridge extends AbBaseActivity implements BridgeActivityCallback {
	/**
	 * Index into GOMBRIDGE_LAYOUT_NAMES for the fragment that receives key and cancel events; -1
	 * means none, so those events go to the superclass.
	 */
	private int currentTabIndex = -1;
	private TextView titleView;
	private View actionBarBackground;
	private GomBridgeServerItem serverItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_fragment_container);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent because it becomes the action bar's custom view, which replaces
		// the hidden built-in title.
		titleView = (TextView) inflater.inflate(LayoutResources.actionbar_title, null);
		titleView.setSelected(true);
		setTitle(StringResourceIds.TITLE_CLOUD_GOMBRIDGE);
		actionBar.setCustomView(titleView);
		if (GomBridgeApi.getCurrentServer() == null) {
			showPage(0);
		} else {
			showPage(1);
		}
		// Looked up after setContentView; onConfigurationChanged resizes it.
		actionBarBackground = findViewById(ViewIds.actionbarBgView);
	}

	public void showPage(int page) {
		if (page == 0) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(ViewIds.fragment_container, new GBridgeConnectListFragment(),
					AppConstants.GOMBRIDGE_LAYOUT_NAMES[0]);
			ft.commit();
			// The connect list is committed before the network check, so it stays under the
			// disconnected dialog; the tutorial can start only when the network is connected.
			if (!CommonUtil.isNetworkConnected(this)) {
				showNetworkDisconnectedDialog(this);
			} else {
				if (PlayerSettings.isFirstRunGombridge(getBaseContext())) {
					// The flag is cleared before launching, so the tutorial opens only on the
					// first connected visit.
					PlayerSettings.setFirstRunGombridge(getBaseContext(), false);
					Intent intent = new Intent(this, GomBridgeTutorialActivity.class);
					startActivity(intent);
				}
			}
		} else if (page == 1) {
			// Tab 3 makes onKeyUp look up GOMBRIDGE_LAYOUT_NAMES[3] first. When nothing carries
			// that tag, onKeyUp falls back to the GBridgeFragment tagged FRAGMENT_LAYOUT_NAMES[3]
			// added below.
			setCurrentTabIndex(3);
			// A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops every back stack entry at
			// once, so fragments pushed by replaceFragment do not stay under the new page.
			getSupportFragmentManager().popBackStackImmediate(null, 1);
			setTitle(StringResourceIds.TITLE_CLOUD_GOMBRIDGE);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(ViewIds.fragment_container, new GBridgeFragment(),
					AppConstants.FRAGMENT_LAYOUT_NAMES[3]);
			ft.commit();
		}
	}

	@Override
	public void setTitle(int resId) {
		// Calls made before onCreate inflates the title view are ignored; the platform title is
		// never set, because it is hidden.
		if (titleView != null) {
			titleView.setText(resId);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Any fragment found under the current tag must extend AbsActionModeFragmentCompat, since
		// it is cast without a check. With no fragment, the base class resets the loading count.
		Fragment f = currentTabIndex >= 0
				? getSupportFragmentManager().findFragmentByTag(AppConstants.GOMBRIDGE_LAYOUT_NAMES[currentTabIndex])
				: null;
		if (f != null) {
			((AbsActionModeFragmentCompat) f).onCancel(dialog);
		} else {
			super.onCancel(dialog);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((event.getFlags() & KeyEvent.FLAG_CANCELED) == KeyEvent.FLAG_CANCELED) {
			// do nothing if this key event was canceled
		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (currentTabIndex >= 0) {
					Fragment f = getSupportFragmentManager()
							.findFragmentByTag(AppConstants.GOMBRIDGE_LAYOUT_NAMES[currentTabIndex]);
					if (f != null) {
						// Returns the fragment's own result, so the fragment decides whether the
						// menu key is consumed.
						return ((AbsActionModeFragmentCompat) f).handleKeyEvent(keyCode, event);
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				Logger.debug("GBridgeConnectActivity", "onKeyUp : onBackPressed");
				if (currentTabIndex >= 0) {
					Fragment f = getSupportFragmentManager()
							.findFragmentByTag(AppConstants.GOMBRIDGE_LAYOUT_NAMES[currentTabIndex]);
					if (f != null) {
						((AbsActionModeFragmentCompat) f).navigateBack();
						return true;
					} else {
						// Reached when no fragment carries the current tab's tag. For example,
						// after showPage(1) sets tab 3, the GBridgeFragment is tagged
						// FRAGMENT_LAYOUT_NAMES[3], not GOMBRIDGE_LAYOUT_NAMES[3].
						f = getSupportFragmentManager()
								.findFragmentByTag(AppConstants.FRAGMENT_LAYOUT_NAMES[3]);
						if (f != null) {
							((GBridgeFragment) f).navigateBack();
							return true;
						}
					}
				}
			}
		}
		// Canceled events, other keys, and a menu or back key with no matching fragment end up
		// here. On page 0, currentTabIndex stays -1 until setCurrentTabIndex changes it.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar's up arrow acts exactly like the back button.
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
		// Runs right after super.finish, so the closing screen slides out to the right.
		overridePendingTransition(AnimResIds.slide_in_left, AnimResIds.slide_out_right);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Runs right after the start call, so the new screen slides in from the right.
		overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
	}

	@Override
	public void setCurrentTabIndex(int tabIndex) {
		this.currentTabIndex = tabIndex;
	}

	@Override
	public void setServerItem(GomBridgeServerItem server) {
		serverItem = server;
	}

	@Override
	public GomBridgeServerItem getServerItem() {
		return serverItem;
	}

	@Override
	public void replaceFragment(Fragment f, int tabIndex) {
		// An existing entry is popped before the new one is added. While only this method adds
		// entries, the back stack holds at most one, so back returns to the screen shown before
		// the first replacement.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// tabIndex must be a valid index into GOMBRIDGE_LAYOUT_NAMES; the tag it picks is what
		// onCancel and onKeyUp later look for.
		transaction.replace(ViewIds.fragment_container, f, AppConstants.GOMBRIDGE_LAYOUT_NAMES[tabIndex]);
		transaction.addToBackStack((String) null);
		transaction.commit();
	}

	public static void showNetworkDisconnectedDialog(Context context) {
		// The context must be an ActionBarActivity because of the cast. This is the only helper
		// here that passes a listener, an ExitOnDialogListener built on the same context.
		FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(new ExitOnDialogListener(context), 0,
				StringResourceIds.dialog_common_title, StringResourceIds.txt_network_not_seamless, 0,
				StringResourceIds.dialog_ok);
		dialog.show(((ActionBarActivity) context).getSupportFragmentManager(), "DIALOG_CONFIRM_ALERT_NETWORK_DISCONNECTED");
	}

	public static void showEmptyNameDialog(Context context) {
		// Shown with no listener and an empty tag; the next three helpers follow the same pattern
		// with different title and message strings.
		FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(null, 0,
				StringResourceIds.dialog_common_title, StringResourceIds.txt_gombridge_empty_name, 0,
				StringResourceIds.dialog_ok);
		dialog.show(((ActionBarActivity) context).getSupportFragmentManager(), "");
	}

	public static void showSameNameDialog(Context context) {
		FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(null, 0,
				StringResourceIds.dialog_common_title, StringResourceIds.txt_gombridge_same_name, 0,
				StringResourceIds.dialog_ok);
		dialog.show(((ActionBarActivity) context).getSupportFragmentManager(), "");
	}

	public static void showConnectFailDialog(Context context) {
		FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(null, 0,
				StringResourceIds.txt_gombridge_title_connect_fail,
				StringResourceIds.txt_gombridge_msg_connection_fail, 0, StringResourceIds.dialog_ok);
		dialog.show(((ActionBarActivity) context).getSupportFragmentManager(), "");
	}

	public static void showPcOffDialog(Context context) {
		FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(null, 0,
				StringResourceIds.txt_gombridge_title_connect_fail,
				StringResourceIds.txt_gombridge_connect_fail_pc_off, 0, StringResourceIds.dialog_ok);
		dialog.show(((ActionBarActivity) context).getSupportFragmentManager(), "");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// actionBarSize is read again from the theme because it can differ in the new
		// configuration; the TypedArray is recycled as soon as it has been read.
		TypedArray actionbarSizeTypedArray = getTheme().obtainStyledAttributes(
				new int[] { AttrResIds.actionBarSize });
		int h = (int) actionbarSizeTypedArray.getDimension(0, 0);
		actionbarSizeTypedArray.recycle();
		// actionBarBackground must sit in a LinearLayout, since its params are cast to
		// LinearLayout.LayoutParams.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionBarBackground
				.getLayoutParams();
		layoutParams.height = h;
		actionBarBackground.setLayoutParams(layoutParams);
		super.onConfigurationChanged(newConfig);
	}
}
