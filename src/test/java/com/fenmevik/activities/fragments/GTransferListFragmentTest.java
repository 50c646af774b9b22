/*
 * Drives the transfers screen (container fragment 10) against the download queue of a
 * `TransferRig`, which each test starts before and stops after. Tests first have the rig serve
 * files by name and size, or not serve them so they fail, and queue them with
 * `TransferService.sendAddItem`. They then open the screen before or after the queue settles. The
 * helpers find rows by file name through the fragment's adapter and build each row's view fresh to
 * read its state text. `waitFor` polls conditions, since the queue runs while the screen updates.
 */
package com.fenmevik.activities.fragments;

import static com.fenmevik.transfer.TransferRig.guide;
import static com.fenmevik.transfer.TransferRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmevik.activities.ActivityContainer;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem.TransferState;
import com.fenmevik.transfer.TransferRig;
import com.fenmevik.transfer.TransferService;
import com.solnezo.common.player.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The transfers screen (ActivityContainer, fragment 10) over the running queue. */
@RunWith(RobolectricTestRunner.class)
public class GTransferListFragmentTest {

	/**
	 * Shared by all helpers; `rig.app` is the application every intent and string lookup uses.
	 */
	private TransferRig rig;
	private ActivityContainer activity;
	/**
	 * Taken from the container's fragment manager in `open`, so `list`, `position` and `row` need
	 * `open` to have run.
	 */
	private GTransferListFragment screen;

	@Before
	public void setUp() throws Exception {
		rig = new TransferRig().start();
	}

	@After
	public void tearDown() throws Exception {
		rig.stop();
	}

	private void open() {
		activity = Robolectric.buildActivity(ActivityContainer.class,
				new Intent(rig.app, ActivityContainer.class).putExtra("intent_start_fragment", 10)).setup().get();
		// The tag is entry 10 of the layout names, the same number the start extra asked for.
		screen = (GTransferListFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(AppConstants.FRAGMENT_LAYOUT_NAMES[10]);
	}

	/** The list the screen puts first in its content. */
	private ListView list() {
		// The test does not use an id to find the list; it assumes the list is the first child of
		// the content layout.
		return (ListView) ((ViewGroup) screen.getView().findViewById(ViewIds.rl_content)).getChildAt(0);
	}

	private int position(String name) {
		// Linear scan by file name; returns -1 when no row has that name.
		for (int i = 0; i < screen.adapter.getCount(); i++) {
			if (screen.adapter.getItemAt(i).getFileName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** The state text of the named file's row as the list draws it, or null without a row. */
	private String row(String name) {
		int i = position(name);
		// A new row view from the adapter, with no view to reuse, shows the item's current state
		// rather than a stale drawing.
		return i < 0 ? null : ((TextView) screen.adapter.getView(i, null, list()).findViewById(ViewIds.txt_transfer))
				.getText().toString();
	}

	private void tap(String name) throws Exception {
		// Position doubles as id and no row view is passed.
		list().performItemClick(null, position(name), position(name));
		waitFor(() -> true);
	}

	private void confirm(String tag) throws Exception {
		// Waits for the tagged dialog to be added, then takes OK from its dialog window rather
		// than its fragment view.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		dialog.getDialog().findViewById(ViewIds.dlg_btn_ok).performClick();
	}

	@Test
	public void twoDownloadsShowTheirProgressAndATapCancelsOne() throws Exception {
		// b.mp4 is twice the size of a.mp4, so b is still running when both rows show a
		// percentage.
		rig.serve("a.mp4", 96 * 1024);
		rig.serve("b.mp4", 192 * 1024);
		open();
		TransferService.sendAddItem(rig.app, guide("a.mp4"));
		TransferService.sendAddItem(rig.app, guide("b.mp4"));
		// Both rows must read as percentages and b must be past 0.0, so its bar has moved before
		// the comparison below.
		waitFor(() -> row("a.mp4") != null && row("a.mp4").endsWith("%") && row("b.mp4") != null
				&& row("b.mp4").endsWith("%") && !row("b.mp4").startsWith("0.0"));
		// The running row's bar stands at the share its text reads.
		View running = screen.adapter.getView(position("b.mp4"), null, list());
		String percent = ((TextView) running.findViewById(ViewIds.txt_transfer)).getText().toString();
		ProgressBar bar = (ProgressBar) running.findViewById(ViewIds.progress_transfer);
		// The text's share must match the bar's ratio within 0.001; for example "37.5%" needs
		// progress/max of 0.375.
		assertEquals(Float.parseFloat(percent.replace("%", "")) / 100, (float) bar.getProgress() / bar.getMax(), 0.001);

		tap("b.mp4");
		// Tapping a running row asks to cancel it; OK cancels only that download.
		confirm("DIALOG_CONFIRM_TRANSFER_CANCEL");
		String cancelled = rig.app.getString(StringResourceIds.txt_transfer_state_cancel);
		String complete = rig.app.getString(StringResourceIds.txt_transfer_state_complete);
		// b shows cancelled while a, left alone, finishes.
		waitFor(() -> cancelled.equals(row("b.mp4")) && complete.equals(row("a.mp4")));
	}

	@Test
	public void tappingACompletedDownloadPlaysIt() throws Exception {
		rig.serve("p.mp4", 16 * 1024);
		TransferService.sendAddItem(rig.app, guide("p.mp4"));
		// The download completes before the screen opens, so the row is drawn as complete from the
		// start.
		waitFor(() -> rig.state("p.mp4") == TransferState.COMPLETE);
		open();

		tap("p.mp4");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GPlayerActivity.class.getName(), started.getComponent().getClassName());
		// The player gets the downloaded file's path under the key from the string resources.
		assertEquals(rig.downloaded("p.mp4").getPath(),
				started.getStringExtra(rig.app.getString(StringResourceIds.KEY_FILE_PATH)));
	}

	@Test
	public void tappingAFailedDownloadRetriesIt() throws Exception {
		// Nothing is served under this name yet, so the first attempt ends in error.
		TransferService.sendAddItem(rig.app, guide("r.mp4"));
		waitFor(() -> rig.state("r.mp4") == TransferState.ERROR);
		// Served only after the failure, so a retry can succeed.
		rig.serve("r.mp4", 16 * 1024);
		open();

		// A tap on an errored row queues it again instead of opening a dialog.
		tap("r.mp4");
		waitFor(() -> rig.state("r.mp4") == TransferState.COMPLETE);
		assertTrue(rig.downloaded("r.mp4").exists());
	}

	@Test
	public void completedRowsAreDeletedAndAllRowsCleared() throws Exception {
		rig.serve("d1.mp4", 16 * 1024);
		// d2 is larger and is queued just before the screen opens, so it is still in the list when
		// d1 is complete.
		rig.serve("d2.mp4", 192 * 1024);
		TransferService.sendAddItem(rig.app, guide("d1.mp4"));
		waitFor(() -> rig.state("d1.mp4") == TransferState.COMPLETE);
		TransferService.sendAddItem(rig.app, guide("d2.mp4"));
		open();

		// The menu listener is called directly with a fake item, as if chosen from the overflow
		// menu.
		new TransferMenuClickListener(screen).onMenuItemClick(new RoboMenuItem(ViewIds.action_more_delete_completed));
		// Deleting completed rows removes d1 but keeps d2.
		assertEquals(-1, position("d1.mp4"));
		assertTrue(position("d2.mp4") >= 0);

		new TransferMenuClickListener(screen).onMenuItemClick(new RoboMenuItem(ViewIds.action_more_delete_all));
		// Deleting everything needs confirmation; afterwards both the adapter and the rig have no
		// trace of d2.
		confirm("DIALOG_CONFIRM_DELETE_ALL");
		waitFor(() -> screen.adapter.getCount() == 0 && rig.state("d2.mp4") == null);
	}
}
