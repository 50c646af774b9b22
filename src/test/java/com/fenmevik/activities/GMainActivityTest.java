/*
 * Starts the main screen through StartTest.launch with the first-run flag off, then checks how it
 * routes the user. Drawer taps start the screen and fragment number given in a table, a settings
 * result of exit finishes it, a transfer-notification intent opens the transfers fragment, and
 * back at the root asks before leaving.
 */
package com.fenmevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.solnezo.common.player.PlayerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GMainActivityTest {

	private GMainActivity start() throws Exception {
		// Written before launch so the launched activity reads the app as already past its first
		// run.
		PlayerSettings.setFirstRun(RuntimeEnvironment.getApplication(), false);
		return (GMainActivity) StartTest.launch();
	}

	@Test
	public void drawerEntriesOpenTheirScreens() throws Exception {
		GMainActivity main = start();
		ListView drawer = (ListView) main.findViewById(ViewIds.drawer_list);
		// list position, screen, "intent_start_fragment" (-1: none); U+ Box is listed in Korea only
		Object[][] entries = { { 1, ActivityContainer.class, 1 }, { 3, ActivityBridgeAlpha.class, -1 },
				{ 4, ActivityContainer.class, 5 }, { 5, ActivityContainer.class, 6 }, { 6, ActivityContainer.class, 7 },
				{ 7, ActivityWebDAV.class, -1 }, { 8, ActivityFTP.class, -1 }, { 10, ActivityContainer.class, 10 },
				{ 11, ActivityContainer.class, 20 }, { 12, ActivityContainer.class, 21 } };
		for (Object[] entry : entries) {
			// The view may be null because only the position is read; each started intent is taken
			// off the shadow's queue at once, so the next entry checks its own.
			drawer.performItemClick(null, (Integer) entry[0], 0);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
			// -1 is getIntExtra's default, so entries marked -1 assert that the extra is absent;
			// both sides box to Integer for the comparison.
			assertEquals(entry[2], started.getIntExtra("intent_start_fragment", -1));
		}
	}

	@Test
	public void settingsAnsweringExitClosesTheMainScreen() throws Exception {
		GMainActivity main = start();
		main.onAction1Clicked();
		Intent settings = shadowOf(main).getNextStartedActivity();
		// receiveResult feeds the settings screen's answer back as if that screen had returned;
		// the exit value is what finishes the main screen.
		shadowOf(main).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("preference_extra", "exit"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void transferNoticeOpensTheTransfers() throws Exception {
		GMainActivity main = start();
		main.onNewIntent(new Intent(main, GMainActivity.class).putExtra("com.fenmevik.transfer.Notification_Show_App", true));
		// The extra from onNewIntent is acted on when fragments resume, so onResumeFragments is
		// called by hand; 10 is the fragment number the drawer table gives position 10.
		main.onResumeFragments();
		assertEquals(10, shadowOf(main).getNextStartedActivity().getIntExtra("intent_start_fragment", -1));
	}

	@Test
	public void backAtTheRootAsksBeforeExiting() throws Exception {
		GMainActivity main = start();
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(StringResourceIds.txt_backpress),
				((android.widget.TextView) dialog.findViewById(ViewIds.textViewDialogMessage)).getText().toString());
		// Cancel dismisses the dialog and leaves the main screen running.
		dialog.findViewById(ViewIds.dlg_btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}
}
