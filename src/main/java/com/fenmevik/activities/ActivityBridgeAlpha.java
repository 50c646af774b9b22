/*
 * Offers to install the companion bridge app and reports the result to the caller. The close and
 * install buttons each get a listener, and once installStarted is true, the next onResume returns
 * RESULT_INSTALLED and finishes. Static helpers check whether the package named by
 * GOMBRIDGE_PACKAGE is installed and launch it.
 */
package com.fenmevik.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;

import com.fenmevik.gomplayer.AnimResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.ViewIds;

public class ActivityBridgeAlpha extends Activity {
	public static final int REQUEST_INSTALL_BRIDGE = 1225;
	public static final int RESULT_CLOSED = 10;
	public static final int RESULT_INSTALLED = 20;
	private static final String GOMBRIDGE_PACKAGE = "com.solnezo.gombridge";
	/**
	 * Read in onResume; it is package-visible, so other classes in this package can set it.
	 */
	boolean installStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_bridge_alpha_main);
		Button btn_close = (Button) findViewById(ViewIds.btn_bridge_close);
		btn_close.setOnClickListener(new CloseWithResultClickListener(this));
		Button btn_install = (Button) findViewById(ViewIds.btn_bridge_install);
		btn_install.setOnClickListener(new InstallClickListener(this));
	}

	@Override
	protected void onResume() {
		// Checked before super.onResume. When true, the screen reports RESULT_INSTALLED and closes
		// as soon as it comes back to the foreground.
		if (installStarted) {
			setResult(RESULT_INSTALLED);
			finish();
		}
		super.onResume();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public static boolean isGomBridgeInstalled(Context context) {
		boolean installed = false;
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent; the
			// empty catch turns that into false.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(GOMBRIDGE_PACKAGE,
					PackageManager.GET_META_DATA);
			if (info != null) {
				installed = true;
			}
		} catch (Exception e) {
		}
		return installed;
	}

	public static void launchGomBridge(Context context) {
		try {
			// getLaunchIntentForPackage returns null when the package has no launch entry. The
			// exception that follows is caught and printed, and nothing is started.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(GOMBRIDGE_PACKAGE);
			intent.putExtra("appname", "gomplayer");
			// setFlags replaces the intent's existing flags with NEW_TASK alone, which is required
			// when the context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
