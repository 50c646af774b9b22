/*
 * Builds GNotifyActivity with a notice name in TITLE and a page in URL. On Wi-Fi it loads the page
 * into its WebView. Ticking the seven-day box before closing records a time under that name, which
 * CommonUtil.isOlderThan then judges. With no network it shows a dialog whose OK finishes the
 * screen.
 */
package com.fenmevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.solnezo.common.player.PlayerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The notice page as the U+ Box screens open it (a name and a page), and the check those screens
 * make before opening it again.
 */
@RunWith(RobolectricTestRunner.class)
public class GNotifyActivityTest {
	/**
	 * Key under which PlayerSettings keeps the seven-day time and flag.
	 */
	private static final String NAME = "ubox_market";
	private static final String PAGE = "http://portal.example/webview/notice.html";

	@Test
	public void dontShowFor7DaysKeepsTheNoticeClosed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A connected Wi-Fi network lets the page load; the offline test sets null instead.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		Intent intent = new Intent(app, GNotifyActivity.class).putExtra("TITLE", NAME).putExtra("URL", PAGE);
		GNotifyActivity notice = Robolectric.buildActivity(GNotifyActivity.class, intent).setup().get();
		assertEquals(PAGE, shadowOf((WebView) notice.findViewById(ViewIds.webview_notify)).getLastLoadedUrl());

		// The box is ticked before close, so closing stores the time and sets the flag.
		notice.findViewById(ViewIds.chkbox_close_7days).performClick();
		notice.findViewById(ViewIds.txt_close).performClick();
		assertTrue(notice.isFinishing());
		assertTrue(PlayerSettings.is7DaysSet(app, NAME));
		// Right after closing, the stored time is not judged older, so the notice stays closed.
		assertFalse(CommonUtil.isOlderThan(PlayerSettings.get7DaysTime(app, NAME), PlayerSettings.is7DaysSet(app, NAME)));
		// Eight days on, it opens again.
		PlayerSettings.set7DaysTime(app, NAME, System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
		// The time was moved back 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, and with it the same
		// check turns true.
		assertTrue(CommonUtil.isOlderThan(PlayerSettings.get7DaysTime(app, NAME), PlayerSettings.is7DaysSet(app, NAME)));
	}

	@Test
	public void offlineShowsTheNetworkDialogAndItsAnswerCloses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A null active network is how the shadow reports no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent(app, GNotifyActivity.class).putExtra("TITLE", NAME).putExtra("URL", PAGE);
		GNotifyActivity notice = Robolectric.buildActivity(GNotifyActivity.class, intent).setup().get();
		// The network dialog is looked up by the tag it was added under; its OK finishes the
		// notice.
		android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) notice
				.getSupportFragmentManager().findFragmentByTag("");
		dialog.getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		assertTrue(notice.isFinishing());
	}
}
