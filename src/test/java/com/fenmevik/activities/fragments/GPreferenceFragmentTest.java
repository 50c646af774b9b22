/*
 * Exercises the settings screen from a real launch: the test starts the program, taps the drawer's
 * settings entry, and builds the container activity from the recorded intent. The helpers layer on
 * one another: `click` taps a row, `dialog` pumps the main looper until a tagged dialog has a
 * view, and `pick`, `confirm` and `toggle` combine the two for chooser, confirmation and check
 * rows. Each test then checks both the stored value in `PlayerSettings` and the label or check
 * mark the screen shows. Some actions end by restarting through the splash activity, so those
 * tests also check the next started activity and that the container is finishing.
 */
package com.fenmevik.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.activities.ActivityContainer;
import com.fenmevik.activities.GApprovalActivity;
import com.fenmevik.activities.GSplashActivity;
import com.fenmevik.activities.TutorialActivity;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.solnezo.common.player.PlayerSettings;

import java.io.File;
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
	/**
	 * The application whose preferences `PlayerSettings` reads and writes; tests seed values
	 * through it before opening the screen.
	 */
	private Application app;
	/**
	 * Built by `openSettingsFromStart`; every helper below reads views from it, so that helper
	 * runs first in each test.
	 */
	private ActivityContainer container;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Set before the launch so each test starts from the same first-run setting.
		PlayerSettings.setFirstRun(app, false);
	}

	private void openSettingsFromStart() throws Exception {
		Activity main = StartTest.launch();
		main.findViewById(ViewIds.drawer_action1).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Fragment number 20 is the settings screen in the container; a different drawer button
		// would carry another number here.
		assertEquals(20, intent.getIntExtra("intent_start_fragment", -1));
		container = Robolectric.buildActivity(ActivityContainer.class, intent).setup().get();
	}

	/** Runs the main looper, for up to 10 s, until the dialog of that tag is up. */
	private DialogFragment dialog(String tag) throws Exception {
		// 500 rounds of 20 ms of looper time plus 20 ms of real sleep give the 10 s limit; the
		// sleep lets work on other threads catch up.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			DialogFragment dialog = (DialogFragment) container.getSupportFragmentManager().findFragmentByTag(tag);
			// The fragment is findable before its view is inflated, so the view is checked too;
			// callers reach straight into it.
			if (dialog != null && dialog.getView() != null) {
				return dialog;
			}
			Thread.sleep(20);
		}
		// Fails the test with the tag in the message once all 500 rounds pass without the dialog.
		throw new AssertionError("no dialog " + tag);
	}

	private void click(int id) {
		container.findViewById(id).performClick();
	}

	private String label(int id) {
		return ((TextView) container.findViewById(id)).getText().toString();
	}

	private String item(int array, int index) {
		// Reads the same string array the screen uses, so label checks follow the resources rather
		// than fixed text.
		return container.getResources().getStringArray(array)[index];
	}

	/** Taps a chooser row and picks the item at index in its dialog. */
	private void pick(int row, String tag, int index) throws Exception {
		click(row);
		ListView items = (ListView) dialog(tag).getView().findViewById(ViewIds.ly_dialog_list);
		// Index serves as row, position and id; `getChildAt(index)` only finds the row if the
		// dialog's list has laid it out.
		items.performItemClick(items.getChildAt(index), index, index);
	}

	/** Taps a check row and returns its check mark afterwards. */
	private boolean toggle(int row, int check) {
		click(row);
		// Read after the click, so it reports the new state; the assertions against it imply the
		// state each row started in.
		return ((CheckedTextView) container.findViewById(check)).isChecked();
	}

	private void confirm(int row, String tag) throws Exception {
		click(row);
		// Takes the dialog's OK button; any row whose confirmation lacks that button would need
		// its own steps.
		dialog(tag).getView().findViewById(ViewIds.dlg_btn_ok).performClick();
	}

	@Test
	public void titleReadsOnTheDarkActionBar() throws Exception {
		openSettingsFromStart();
		TextView title = (TextView) container.getSupportActionBar().getCustomView();
		assertEquals(container.getString(StringResourceIds.TITLE_PREFERENCE), title.getText().toString());
		// White text is what stays readable on the dark action bar.
		assertEquals(Color.WHITE, title.getCurrentTextColor());
	}

	@Test
	public void seekIntervalRowSetsTheInterval() throws Exception {
		// Starts from 10 so that two taps on plus and OK give 12.
		PlayerSettings.setSeekIntervalTime(app, 10);
		openSettingsFromStart();
		click(ViewIds.ll_preference_seek_interval);
		DialogFragment picker = dialog("test");
		picker.getView().findViewById(ViewIds.btn_seek_interval_plus).performClick();
		picker.getView().findViewById(ViewIds.btn_seek_interval_plus).performClick();
		// The positive button commits the picker's value; until then the stored interval stays at
		// 10.
		picker.getView().findViewById(ViewIds.buttonPositive).performClick();
		assertEquals(12, PlayerSettings.getSeekIntervalTime(app));
		// The row label is the number followed by the unit string from resources, here "12" plus
		// that suffix.
		assertEquals("12" + container.getString(StringResourceIds.seek_interval),
				((TextView) container.findViewById(ViewIds.chktxt_preference_seek_interval)).getText().toString());
	}

	@Test
	public void mobileDataWarningTurnsOnOnlyAfterConfirming() throws Exception {
		PlayerSettings.setUse3gNotification(app, false);
		openSettingsFromStart();
		click(ViewIds.ll_preference_3g_notification);
		// Cancelling the confirmation must leave the warning off.
		dialog("confirm_dlg").getView().findViewById(ViewIds.dlg_btn_cancel).performClick();
		assertFalse(PlayerSettings.isUse3gNotification(app));
		click(ViewIds.ll_preference_3g_notification);
		// Only the OK button turns the warning on and checks the row.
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
		// Row 3 of the language chooser is stored as language 3.
		items.performItemClick(items.getChildAt(3), 3, 3);
		assertEquals(3, PlayerSettings.getKeyLanguage(app));
		// A language change restarts the program: the splash is started next and the container
		// finishes.
		assertEquals(GSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(container.isFinishing());
		// The container's result carries "exit" under this key for whoever started it.
		assertEquals("exit", shadowOf(container).getResultIntent().getStringExtra("preference_extra"));
	}

	@Test
	public void googleDriveSignOutClearsTheAccount() throws Exception {
		PlayerSettings.setGdAccount(app, "someone@example.com");
		openSettingsFromStart();
		// The stored account appears as the row's id text when the screen opens.
		assertEquals("someone@example.com",
				((TextView) container.findViewById(ViewIds.txt_preference_cloud_googledrive_id)).getText().toString());
		click(ViewIds.ll_preference_cloud_googledrive);
		// Signing out of a signed-in row goes through a logout confirmation.
		dialog("DIALOG_CONFIRM_CLOUD_LOGOUT").getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		// The account is cleared to an empty string, and the status text goes back to the login
		// prompt.
		assertEquals("", PlayerSettings.getGdAccount(app));
		assertEquals(container.getString(StringResourceIds.txt_login),
				((TextView) container.findViewById(ViewIds.txt_preference_cloud_googledrive_status)).getText().toString());
	}

	@Test
	public void externalCodecStaysOffWhenNoCodecIsFound() throws Exception {
		openSettingsFromStart();
		// In the test environment the codec search finds nothing, so the tap shows the not-found
		// dialog.
		click(ViewIds.ll_preference_play_external_codec);
		DialogFragment notFound = dialog("confirm_dlg");
		assertEquals(container.getString(StringResourceIds.dialog_not_found_external_codecs),
				((TextView) notFound.getView().findViewById(ViewIds.textViewDialogMessage)).getText().toString());
		// Neither the check mark nor the stored value (0) changes after the failed search.
		assertFalse(((CheckedTextView) container.findViewById(ViewIds.chktxt_preference_play_out_codec)).isChecked());
		assertEquals(0, PlayerSettings.getUseOutCodec(app));
	}

	@Test
	public void acknowledgementsRowShowsTheBundledPage() throws Exception {
		openSettingsFromStart();
		click(ViewIds.ll_preference_approval);
		// The row starts a separate activity, which the test builds from the recorded intent.
		Intent intent = shadowOf(app).getNextStartedActivity();
		Activity approval = Robolectric.buildActivity(GApprovalActivity.class, intent).setup().get();
		String url = shadowOf((WebView) approval.findViewById(ViewIds.webview_contents)).getLastLoadedUrl();
		assertEquals("file:///android_asset/acknowledgement.html", url);
		// Strips the asset URL prefix so the same page can be opened through the asset manager.
		try (InputStream page = approval.getAssets().open(url.substring("file:///android_asset/".length()))) {
			// The `\A` delimiter makes the scanner return the whole stream as one token, so the
			// page is read in full.
			assertTrue(new java.util.Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Apache License 2.0"));
		}
	}

	@Test
	public void chooserRowsStoreThePickedValue() throws Exception {
		openSettingsFromStart();
		// Start action index 2 is stored as 2 and the row shows item 2 of its array.
		pick(ViewIds.ll_preference_play_start_action, "DIALOG_CHOOSER_START_ACTION", 2);
		assertEquals(2, PlayerSettings.getStartAction(app));
		assertEquals(item(ArrayResIds.array_start_action, 2), label(ViewIds.chktxt_preference_play_start_action));
		// Post action index 4 is stored as 4, the same index-to-value rule.
		pick(ViewIds.ll_preference_play_post_action, "DIALOG_CHOOSER_POST_ACTION", 4);
		assertEquals(4, PlayerSettings.getPostAction(app));
		assertEquals(item(ArrayResIds.array_post_action, 4), label(ViewIds.chktxt_preference_play_post_action));
		pick(ViewIds.ll_preference_popup_play_width, "DIALOG_CHOOSER_POPUP_WIDTH", 3);
		// Popup width index 3 is stored as the rate 0.9f rather than as its index, compared
		// exactly (delta 0).
		assertEquals(0.9f, PlayerSettings.getPopupPlayWidthRate(app), 0f);
		assertEquals(item(ArrayResIds.array_popup_play_width_option, 3), label(ViewIds.chktxt_preference_popup_play_width));
		pick(ViewIds.ll_preference_gesture_scroll_left, "DIALOG_CHOOSER_GESTURE_LEFT_RIGHT", 2);
		assertEquals(2, PlayerSettings.getGestureScrollLeft(app));
		assertEquals(item(ArrayResIds.array_gesture_option, 2), label(ViewIds.chktxt_preference_gesture_scroll_left));
		// Both gesture rows share one chooser dialog tag; the row tapped decides which setting
		// gets the value.
		pick(ViewIds.ll_preference_gesture_scroll_right, "DIALOG_CHOOSER_GESTURE_LEFT_RIGHT", 0);
		assertEquals(0, PlayerSettings.getGestureScrollRight(app));
		assertEquals(item(ArrayResIds.array_gesture_option, 0), label(ViewIds.chktxt_preference_gesture_scroll_right));
	}

	@Test
	public void checkRowsToggleTheValuesThePlayerReads() throws Exception {
		openSettingsFromStart();
		// Hardware decoding starts checked; unchecking it stores decode type 1.
		assertFalse(toggle(ViewIds.ll_preference_play_hw_decoding, ViewIds.chktxt_preference_play_hw_decoding));
		assertEquals(1, PlayerSettings.getDecodeType(app));
		// Each row below is tapped once from its default, and the check mark and stored value must
		// agree after the tap.
		assertFalse(toggle(ViewIds.ll_preference_play_orientation, ViewIds.chktxt_preference_play_orientation));
		assertEquals(1, PlayerSettings.getOrientation(app));
		assertFalse(toggle(ViewIds.ll_preference_screencapture_icon_use, ViewIds.chktxt_preference_screencapture_icon_use));
		assertEquals(0, PlayerSettings.getScreencaptureIconShow(app));
		assertFalse(toggle(ViewIds.ll_preference_delete_subtitle_files_together, ViewIds.chktxt_preference_delete_subtitle_files_together));
		assertFalse(PlayerSettings.isDeleteSubtitleFileTogether(app));
		assertFalse(toggle(ViewIds.ll_preference_gesture_twofinger_tab, ViewIds.chktxt_preference_gesture_twofinger_tab));
		assertEquals(0, PlayerSettings.getGestureTwoFingerTap(app));
		assertFalse(toggle(ViewIds.ll_preference_gesture_onefinger_doubletap, ViewIds.chktxt_preference_gesture_onefinger_doubletap));
		assertEquals(0, PlayerSettings.getGestureOnefingerDoubleTap(app));
		assertFalse(toggle(ViewIds.ll_preference_gesture_scroll_left_section, ViewIds.chktxt_preference_gesture_scroll_left_section));
		assertFalse(PlayerSettings.isGestureScrollLeftSection(app));
		assertFalse(toggle(ViewIds.ll_preference_gesture_scroll_right_section, ViewIds.chktxt_preference_gesture_scroll_right_section));
		assertFalse(PlayerSettings.isGestureScrollRightSection(app));
		// Turning play-control gestures off also affects the gesture sub-options section.
		assertFalse(toggle(ViewIds.ll_preference_gesture_use_playcontrol, ViewIds.chktxt_preference_gesture_use_playcontrol));
		assertFalse(PlayerSettings.isGestureUsePlaycontrol(app));
		// The sub-options section is hidden once the parent gesture row is off.
		assertEquals(View.GONE, container.findViewById(ViewIds.ll_preference_gesture_sub).getVisibility());
		// Speed holding starts unchecked, so one tap turns it on.
		assertTrue(toggle(ViewIds.ll_preference_speed_option_holding, ViewIds.chktxt_preference_speed_option_holding));
		assertTrue(PlayerSettings.isSpeedHolding(app));
		// The splash turns the audio sync memory off on every start.
		assertTrue(toggle(ViewIds.ll_preference_audio_sync_option_save, ViewIds.chktxt_preference_audio_sync_option_save));
		assertTrue(PlayerSettings.isAudioSyncOptionSave(app));
		assertFalse(toggle(ViewIds.ll_preference_subtitle_sync_option_save, ViewIds.chktxt_preference_subtitle_sync_option_save));
		assertFalse(PlayerSettings.isSubtitleSyncOptionSave(app));
		// Repeat-option saving starts off here; the reset test below sets it on to see it
		// restored.
		assertTrue(toggle(ViewIds.ll_preference_repeat_option_save, ViewIds.chktxt_preference_repeat_option_save));
		assertTrue(PlayerSettings.isRepeatOptionSave(app));
	}

	@Test
	public void resetAllRestoresTheDefaults() throws Exception {
		// Three settings moved off their defaults so the reset has something visible to undo.
		PlayerSettings.setStartAction(app, 2);
		PlayerSettings.setDecodeType(app, 1);
		PlayerSettings.setRepeatOptionSave(app, true);
		openSettingsFromStart();
		// The initialize row needs an OK in the confirmation dialog before anything is reset.
		confirm(ViewIds.txt_preference_initialize, "confirm_dlg");
		assertEquals(0, PlayerSettings.getStartAction(app));
		assertEquals(0, PlayerSettings.getDecodeType(app));
		assertFalse(PlayerSettings.isRepeatOptionSave(app));
		assertEquals(item(ArrayResIds.array_start_action, 0), label(ViewIds.chktxt_preference_play_start_action));
		// Decode type 0 shows as a checked hardware-decoding row, the reverse of the toggle test's
		// type 1.
		assertTrue(((CheckedTextView) container.findViewById(ViewIds.chktxt_preference_play_hw_decoding)).isChecked());
		assertFalse(((CheckedTextView) container.findViewById(ViewIds.chktxt_preference_repeat_option_save)).isChecked());
		// Like the language change, a reset restarts the program through the splash.
		assertEquals(GSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(container.isFinishing());
	}

	@Test
	public void cacheDeleteEmptiesTheCacheFolder() throws Exception {
		openSettingsFromStart();
		File thumbnail = new File(app.getCacheDir(), "thumbnail.jpg");
		// A file placed in the cache folder gives the delete something to remove.
		assertTrue(thumbnail.createNewFile());
		confirm(ViewIds.txt_preference_usage, "confirm_dlg");
		// Polls up to 250 × 20 ms = 5 s, since the file may still exist when the click returns.
		for (int i = 0; i < 250 && thumbnail.exists(); i++) {
			Thread.sleep(20);
		}
		assertFalse(thumbnail.exists());
		// Clearing the cache keeps the settings screen open, unlike reset or a language change.
		assertFalse(container.isFinishing());
	}

	@Test
	public void oneDriveRowSignsInAndOut() throws Exception {
		openSettingsFromStart();
		click(ViewIds.ll_preference_cloud_onedrive);
		// Runs the main looper so the sign-in posted by the tap finishes and status 1 is stored.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, PlayerSettings.getOdLoginStatus(app));
		// With the account signed in, the same row now asks to confirm logout; OK returns the
		// status to 0.
		confirm(ViewIds.ll_preference_cloud_onedrive, "DIALOG_CONFIRM_CLOUD_LOGOUT");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, PlayerSettings.getOdLoginStatus(app));
	}

	@Test
	public void helpRowOpensTheTutorialThatBackCloses() throws Exception {
		openSettingsFromStart();
		click(ViewIds.ll_preference_help);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
		Activity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
		// Back from the tutorial finishes it; the settings screen is not rebuilt here.
		tutorial.onBackPressed();
		assertTrue(tutorial.isFinishing());
	}
}
