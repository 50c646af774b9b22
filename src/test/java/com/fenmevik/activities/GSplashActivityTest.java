/*
 * Launches the app through StartTest.launch while an AppInfoServer, started before and stopped
 * after each test, supplies the release and country data. One test checks that a release whose
 * minimum is above the app sends the user to the store. The other checks that the country the
 * server returns is stored in PlayerSettings.
 */
package com.fenmevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.gomplayer.ViewIds;
import com.solnezo.common.player.PlayerSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.appinfo.AppInfoServer;

@RunWith(RobolectricTestRunner.class)
public class GSplashActivityTest {
	private AppInfoServer server;

	@Before
	public void startServer() throws Exception {
		server = new AppInfoServer("127.0.0.1", 80);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void versionBelowTheMinimumForcesTheUpdate() throws Exception {
		// The release info served here places the running app below the minimum, so the splash
		// must show an update dialog.
		server.setRelease("9.9.9", "9.9.0", "https://play.example/store/apps/details?id=com.daltenex.videoplayerpro");
		Activity splash = StartTest.launch();
		assertEquals(GSplashActivity.class, splash.getClass());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// OK sends a view intent in the store's market scheme, not the https link the server gave.
		dialog.findViewById(ViewIds.dlg_btn_ok).performClick();
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.daltenex.videoplayerpro", store.getDataString());
		// The splash finishes instead of going on into the app.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void countryCheckStoresTheCountry() throws Exception {
		server.setCountry("kr");
		StartTest.launch();
		// The country from the server ends up in PlayerSettings.
		assertEquals("kr", PlayerSettings.getCountryCode(RuntimeEnvironment.getApplication()));
	}
}
