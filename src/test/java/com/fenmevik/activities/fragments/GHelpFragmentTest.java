/*
 * Drives the help screen from a real launch: the test starts the program, taps the drawer's help
 * entry, and builds the container activity from the intent that tap started. `online` switches the
 * shadowed connectivity between a Wi-Fi connection and none before or during a test. One test
 * follows a notice from the web view back to the help menu and then out of the activity. The other
 * drops the connection after the screen is open, so the tap on the FAQ entry meets an offline
 * device.
 */
package com.fenmevik.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.activities.ActivityContainer;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.solnezo.common.player.PlayerSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The help screen (the drawer's help button, ActivityContainer 21) from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class GHelpFragmentTest {
	/**
	 * Set in each test's setup and shared with the helpers; the shadowed system services and
	 * started intents are read through it.
	 */
	private Application app;
	/**
	 * Built by `openHelpFromStart`, so every test must call that helper before reading it or
	 * calling `back`.
	 */
	private ActivityContainer container;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Set before any launch so each test starts from the same first-run setting, whatever an
		// earlier test left in the preferences.
		PlayerSettings.setFirstRun(app, false);
	}

	private void online(boolean connected) {
		// A connected Wi-Fi network when true, and no active network at all (null) when false,
		// which is how the screen sees "offline".
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private void openHelpFromStart() throws Exception {
		Activity main = StartTest.launch();
		main.findViewById(ViewIds.drawer_action2).performClick();
		// The drawer tap only records the intent under Robolectric, so the test takes it from the
		// shadow and builds the activity itself.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(21, intent.getIntExtra("intent_start_fragment", -1));
		container = Robolectric.buildActivity(ActivityContainer.class, intent).setup().get();
	}

	private void back() {
		// Sends both halves of a key press, down then up, as the hardware back key would.
		container.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		container.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void noticesOpenInTheWebViewAndBackClosesItFirst() throws Exception {
		online(true);
		// Language setting 3 is the one whose query value the notice URL below is expected to
		// carry.
		PlayerSettings.setKeyLanguage(app, 3);
		openHelpFromStart();
		WebView web = (WebView) container.findViewById(ViewIds.webview_help_contents);
		container.findViewById(ViewIds.txt_help_notice).performClick();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://m.media.example/webview/notice?product=1&platform=2&lang=jp", shadowOf(web).getLastLoadedUrl());

		// The first back only hides the web view and shows the help menu again; the activity keeps
		// running.
		back();
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, container.findViewById(ViewIds.layout_help_content).getVisibility());
		assertFalse(container.isFinishing());
		// With the web view already hidden, the second back closes the container.
		back();
		assertTrue(container.isFinishing());
	}

	@Test
	public void offlineShowsTheNetworkDialog() throws Exception {
		online(true);
		openHelpFromStart();
		// Dropped after the screen opened, so the connection check happens at the tap and not at
		// launch.
		online(false);
		container.findViewById(ViewIds.txt_help_faq).performClick();
		// Runs the main looper so the dialog's pending fragment transaction commits before the
		// lookup.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) container.getSupportFragmentManager().findFragmentByTag("");
		assertEquals(container.getString(StringResourceIds.txt_network_not_seamless),
				((TextView) dialog.getView().findViewById(ViewIds.textViewDialogMessage)).getText().toString());
		// The FAQ page must not open while offline; the web view stays hidden behind the dialog.
		assertEquals(View.GONE, container.findViewById(ViewIds.webview_help_contents).getVisibility());
	}
}
