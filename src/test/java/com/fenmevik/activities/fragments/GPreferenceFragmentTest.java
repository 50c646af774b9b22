package com.fenmevik.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.activities.ActivityContainer;
import com.fenmevik.activities.GApprovalActivity;
import com.fenmevik.activities.GSplashActivity;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.solnezo.common.player.PlayerSettings;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen (the drawer's settings button, ActivityContainer 20) from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class GPreferenceFragmentTest {
	private Application app;
	private ActivityContainer container;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		PlayerSettings.setFirstRun(app, false);
	}

	private void openSettingsFromStart() throws Exception {
		Activity main = StartTest.launch();
		main.findViewById(ViewIds.drawer_action1).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(20, intent.getIntExtra("intent_start_fragment", -1));
		container = Robolectric.buildActivity(ActivityContainer.class, intent).setup().get();
	}

	/** Runs the main looper, for up to 10 s, until the dialog of that tag is up. */
	private DialogFragment dialog(String tag) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			DialogFragment dialog = (DialogFragment) container.getSupportFragmentManager().findFragmentByTag(tag);
			if (dialog != null && dialog.getView() != null) {
				return dialog;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog " + tag);
	}

	private void click(int id) {
		container.findViewById(id).performClick();
	}

	@Test
	public void seekIntervalRowSetsTheInterval() throws Exception {
		PlayerSettings.setSeekIntervalTime(app, 10);
		openSettingsFromStart();
		click(ViewIds.ll_preference_seek_interval);
		DialogFragment picker = dialog("test");
		picker.getView().findViewById(ViewIds.btn_seek_interval_plus).performClick();
		picker.getView().findViewById(ViewIds.btn_seek_interval_plus).performClick();
		picker.getView().findViewById(ViewIds.buttonPositive).performClick();
		assertEquals(12, PlayerSettings.getSeekIntervalTime(app));
		assertEquals("12" + container.getString(StringResourceIds.seek_interval),
				((TextView) container.findViewById(ViewIds.chktxt_preference_seek_interval)).getText().toString());
	}

	@Test
	public void mobileDataWarningTurnsOnOnlyAfterConfirming() throws Exception {
		PlayerSettings.setUse3gNotification(app, false);
		openSettingsFromStart();
		click(ViewIds.ll_preference_3g_notification);
		dialog("confirm_dlg").getView().findViewById(ViewIds.dlg_btn_cancel).performClick();
		assertFalse(PlayerSettings.isUse3gNotification(app));
		click(ViewIds.ll_preference_3g_notification);
		dialog("confirm_dlg").getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		assertTrue(PlayerSettings.isUse3gNotification(app));
		assertTrue(((CheckedTextView) container.findViewById(ViewIds.chktxt_preference_3g_notification)).isChecked());
		// Turning it off needs no confirmation.
		click(ViewIds.ll_preference_3g_notification);
		assertFalse(PlayerSettings.isUse3gNotification(app));
	}

	@Test
	public void languageRestartsThroughTheSplash() throws Exception {
		openSettingsFromStart();
		click(ViewIds.ll_preference_language);
		ListView items = (ListView) dialog("DIALOG_CHOOSER_SYSTEM_LANGUAGE").getView().findViewById(ViewIds.ly_dialog_list);
		items.performItemClick(items.getChildAt(3), 3, 3);
		assertEquals(3, PlayerSettings.getKeyLanguage(app));
		assertEquals(GSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(container.isFinishing());
		assertEquals("exit", shadowOf(container).getResultIntent().getStringExtra("preference_extra"));
	}

	@Test
	public void googleDriveSignOutClearsTheAccount() throws Exception {
		PlayerSettings.setGdAccount(app, "someone@example.com");
		openSettingsFromStart();
		assertEquals("someone@example.com",
				((TextView) container.findViewById(ViewIds.txt_preference_cloud_googledrive_id)).getText().toString());
		click(ViewIds.ll_preference_cloud_googledrive);
		dialog("DIALOG_CONFIRM_CLOUD_LOGOUT").getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		assertEquals("", PlayerSettings.getGdAccount(app));
		assertEquals(container.getString(StringResourceIds.txt_login),
				((TextView) container.findViewById(ViewIds.txt_preference_cloud_googledrive_status)).getText().toString());
	}

	@Test
	public void externalCodecStaysOffWhenNoCodecIsFound() throws Exception {
		openSettingsFromStart();
		click(ViewIds.ll_preference_play_external_codec);
		DialogFragment notFound = dialog("confirm_dlg");
		assertEquals(container.getString(StringResourceIds.dialog_not_found_external_codecs),
				((TextView) notFound.getView().findViewById(ViewIds.textViewDialogMessage)).getText().toString());
		assertFalse(((CheckedTextView) container.findViewById(ViewIds.chktxt_preference_play_out_codec)).isChecked());
		assertEquals(0, PlayerSettings.getUseOutCodec(app));
	}

	@Test
	public void acknowledgementsRowShowsTheBundledPage() throws Exception {
		openSettingsFromStart();
		click(ViewIds.ll_preference_approval);
		Intent intent = shadowOf(app).getNextStartedActivity();
		Activity approval = Robolectric.buildActivity(GApprovalActivity.class, intent).setup().get();
		String url = shadowOf((WebView) approval.findViewById(ViewIds.webview_contents)).getLastLoadedUrl();
		assertEquals("file:///android_asset/acknowledgement.html", url);
		try (InputStream page = approval.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new java.util.Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Apache License 2.0"));
		}
	}
}
