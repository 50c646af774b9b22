/*
 * Drives the transfer queue end to end: each test serves files through the TransferRig, queues
 * items with TransferService's static senders or from a screen, and waits on rig.state and on the
 * events list for the outcome. setUp registers a local receiver for state and size broadcasts
 * before rig.start, so an item's first WAIT is recorded, and tearDown unregisters it before
 * rig.stop. The tests cover a download's life cycle, cancelling, retrying after an error, the
 * storage and network limits, the cap of three running downloads, rows kept across a service
 * restart, and the notification's tap.
 */
package com.fenmevik.transfer;

import static com.fenmevik.transfer.TransferRig.guide;
import static com.fenmevik.transfer.TransferRig.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.fenmevik.activities.TutorialActivity;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferItem.TransferState;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.utils.DbUtil;
import com.solnezo.common.player.PlayerSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The transfer queue driven through the local broadcasts the screens send. */
@RunWith(RobolectricTestRunner.class)
public class TransferServiceTest {

	/**
	 * Built fresh in each setUp; the restart test swaps its service field for a newly created
	 * service.
	 */
	private TransferRig rig;
	/** "name STATE" for every state and size broadcast, in order. */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Unregistered in tearDown, so a receiver from one test does not keep appending to a later
	 * test's list.
	 */
	private BroadcastReceiver recorder;

	@Before
	public void setUp() throws Exception {
		rig = new TransferRig();
		IntentFilter filter = new IntentFilter(TransferService.ACTION_STATE_CHANGE);
		filter.addAction(TransferService.ACTION_SIZE_CHANGE);
		recorder = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts without an item are skipped, so every entry has the form "c.mp4
				// WAIT".
				TransferItem item = intent.getParcelableExtra(TransferService.EXTRA_ITEM);
				if (item != null) {
					events.add(item.getFileName() + " " + item.getState());
				}
			}
		};
		// Registered before rig.start so the earliest broadcasts of a queued item are not missed.
		LocalBroadcastManager.getInstance(rig.app).registerReceiver(recorder, filter);
		rig.start();
	}

	@After
	public void tearDown() throws Exception {
		LocalBroadcastManager.getInstance(rig.app).unregisterReceiver(recorder);
		rig.stop();
	}

	@Test
	public void theTutorialsDownloadButtonFetchesTheGuideVideo() throws Exception {
		byte[] guide = rig.serve("playerguide.mp4", 64 * 1024);
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		ViewPager pager = (ViewPager) tutorial.findViewById(ViewIds.viewpager_tutorial);
		// Jumps to the last page, which holds the guide's download button; false skips the smooth
		// scroll.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		// The button's view may exist only once the last page is built, so its lookup is polled.
		waitFor(() -> tutorial.findViewById(ViewIds.btn_guide_download_video) != null);

		tutorial.findViewById(ViewIds.btn_guide_download_video).performClick();
		// The click must start TransferService; getNextStartedService returns the first service
		// start the shadow application recorded.
		assertEquals(TransferService.class.getName(),
				shadowOf(rig.app).getNextStartedService().getComponent().getClassName());
		waitFor(() -> rig.state("playerguide.mp4") == TransferState.COMPLETE);
		// The whole file is compared with the served bytes, so a truncated or padded download
		// fails.
		assertArrayEquals(guide, Files.readAllBytes(rig.downloaded("playerguide.mp4").toPath()));
	}

	@Test
	public void twoDownloadsShowProgressOneIsCancelledTheOtherCompletes() throws Exception {
		byte[] a = rig.serve("a.mp4", 96 * 1024);
		rig.serve("b.mp4", 192 * 1024);
		// Kept so the cancel request names the same item that was queued.
		TransferItem itemB = guide("b.mp4");
		TransferService.sendAddItem(rig.app, guide("a.mp4"));
		TransferService.sendAddItem(rig.app, itemB);

		// Both items in TRANSFER shows they run side by side, and the notification is checked
		// while they do.
		waitFor(() -> events.contains("a.mp4 TRANSFER") && events.contains("b.mp4 TRANSFER"));
		assertNotNull(notification());

		TransferService.sendCancelItem(rig.app, itemB);
		// b.mp4, at 192 KiB twice the size of a.mp4, is still running when the cancel arrives,
		// while a.mp4 is left to finish.
		waitFor(() -> rig.state("b.mp4") == TransferState.CANCEL && rig.state("a.mp4") == TransferState.COMPLETE);
		assertArrayEquals(a, Files.readAllBytes(rig.downloaded("a.mp4").toPath()));
		// The cancelled download leaves a partial file, shorter than the 196608 bytes served.
		assertTrue(rig.downloaded("b.mp4").length() < 192 * 1024);
		// The refresh is a global broadcast with the File_Refresh action, read from the intents
		// the shadow application recorded.
		waitFor(() -> shadowOf(rig.app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.fenmevik.transfer.File_Refresh".equals(i.getAction())));
	}

	@Test
	public void aDownloadGoesWaitStartTransferComplete() throws Exception {
		rig.serve("c.mp4", 64 * 1024);
		TransferService.sendAddItem(rig.app, guide("c.mp4"));
		waitFor(() -> rig.state("c.mp4") == TransferState.COMPLETE && events.contains("c.mp4 COMPLETE"));
		// Copied because the receiver may still append while the list is filtered.
		List<String> seen = new ArrayList<>(events);
		// Only this item's entries remain, so its own order can be checked by position.
		seen.removeIf(e -> !e.startsWith("c.mp4 "));
		assertEquals("c.mp4 WAIT", seen.get(0));
		assertEquals("c.mp4 START", seen.get(1));
		// TRANSFER is only checked for presence, since how often it appears depends on how many
		// progress broadcasts arrive.
		assertTrue(seen.contains("c.mp4 TRANSFER"));
		assertEquals("c.mp4 COMPLETE", seen.get(seen.size() - 1));
	}

	@Test
	public void aFailedDownloadIsRetriedAndCompletes() throws Exception {
		// Nothing is served under this name yet, so the first attempt ends in ERROR; the same item
		// object is queued again once the file is served.
		TransferItem item = guide("late.mp4");
		TransferService.sendAddItem(rig.app, item);
		waitFor(() -> rig.state("late.mp4") == TransferState.ERROR);

		byte[] late = rig.serve("late.mp4", 32 * 1024);
		TransferService.sendAddItem(rig.app, item);
		waitFor(() -> rig.state("late.mp4") == TransferState.COMPLETE);
		assertArrayEquals(late, Files.readAllBytes(rig.downloaded("late.mp4").toPath()));
	}

	@Test
	public void aDownloadLargerThanTheFreeSpaceStopsAsNotEnoughStorage() throws Exception {
		// The external storage reports 100000 blocks in total and none free or available, so any
		// download is larger than the free space.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
		rig.serve("big.mp4", 64 * 1024);
		TransferService.sendAddItem(rig.app, guide("big.mp4"));
		waitFor(() -> rig.state("big.mp4") == TransferState.NOT_ENOUGH_STORAGE);
		// The size check stops the download before any file is created.
		assertFalse(rig.downloaded("big.mp4").exists());
	}

	@Test
	public void anUploadWhoseLocalFileIsGoneFails() throws Exception {
		// Never written, so the upload item names a path with no file behind it.
		File gone = new File(rig.app.getCacheDir(), "gone.mp4");
		TransferItem upload = new TransferItem(CloudType.DROPBOX, TransferType.UPLOAD, gone.getName(),
				gone.getAbsolutePath(), System.currentTimeMillis(), null, "cache");
		TransferService.sendAddItem(rig.app, upload);
		waitFor(() -> events.contains("gone.mp4 ERROR"));
		// The missing file is caught before the transfer starts, so START is never broadcast.
		assertFalse(events.contains("gone.mp4 START"));
	}

	@Test
	public void atMostThreeDownloadsRunAtOnce() throws Exception {
		for (String name : new String[] { "q1.mp4", "q2.mp4", "q3.mp4", "q4.mp4" }) {
			rig.serve(name, 96 * 1024);
			TransferService.sendAddItem(rig.app, guide(name));
		}
		// While the first three are in TRANSFER the fourth must still be in WAIT; it completes
		// once a slot frees.
		waitFor(() -> rig.state("q1.mp4") == TransferState.TRANSFER && rig.state("q2.mp4") == TransferState.TRANSFER
				&& rig.state("q3.mp4") == TransferState.TRANSFER);
		assertEquals(TransferState.WAIT, rig.state("q4.mp4"));
		waitFor(() -> rig.state("q4.mp4") == TransferState.COMPLETE);
	}

	@Test
	public void losingWifiCancelsDownloadsWhenMobileDataIsOff() throws Exception {
		// False is the setting under which losing wifi is expected to cancel running downloads.
		PlayerSettings.setUse3gNotification(rig.app, false);
		wifi(NetworkInfo.State.CONNECTED);
		// 192 KiB keeps the download running long enough for the wifi change to reach it.
		rig.serve("w.mp4", 192 * 1024);
		TransferService.sendAddItem(rig.app, guide("w.mp4"));
		waitFor(() -> rig.state("w.mp4") == TransferState.TRANSFER);

		// DISCONNECTING is sent, not DISCONNECTED, and must already cancel the download.
		wifi(NetworkInfo.State.DISCONNECTING);
		waitFor(() -> rig.state("w.mp4") == TransferState.CANCEL);
	}

	@Test
	public void rowsSurviveARestartAndInterruptedOnesBecomeErrors() throws Exception {
		rig.serve("done.mp4", 16 * 1024);
		rig.serve("slow.mp4", 192 * 1024);
		TransferService.sendAddItem(rig.app, guide("done.mp4"));
		waitFor(() -> rig.state("done.mp4") == TransferState.COMPLETE);
		TransferService.sendAddItem(rig.app, guide("slow.mp4"));
		waitFor(() -> rig.state("slow.mp4") == TransferState.TRANSFER);
		// The service is destroyed only after its transfer thread has ended, so slow.mp4 is
		// interrupted mid-download by the finish request.
		TransferService.sendServiceFinish(rig.app);
		waitFor(() -> rig.service.get().transferThread == null);
		rig.service.destroy();
		// a row left mid-download by a process that was killed
		TransferItem killed = guide("killed.mp4");
		killed.setState(TransferState.TRANSFER);
		DbUtil.insertTransfer(PlayInfoDbHelper.getInstance(rig.app).getDatabase(), killed);
		// Closed before the new service is created, so its start-up reads the rows just written.
		PlayInfoDbHelper.getInstance(rig.app).close();

		// Only create is called; the states asserted next are settled during creation, with no
		// start command.
		rig.service = Robolectric.buildService(TransferService.class).create();
		// done.mp4 keeps COMPLETE, slow.mp4 keeps the CANCEL the finish request gave it, and
		// killed.mp4, stored as TRANSFER, is turned into ERROR.
		assertEquals(TransferState.COMPLETE, rig.state("done.mp4"));
		assertEquals(TransferState.CANCEL, rig.state("slow.mp4"));
		assertEquals(TransferState.ERROR, rig.state("killed.mp4"));
	}

	@Test
	public void tappingTheNotificationOpensTheAppAtItsTransfers() throws Exception {
		rig.serve("n.mp4", 16 * 1024);
		TransferService.sendAddItem(rig.app, guide("n.mp4"));
		waitFor(() -> rig.state("n.mp4") == TransferState.COMPLETE);

		// The notification is still posted after the download completes; its content intent is
		// fired as a tap would fire it.
		notification().contentIntent.send();
		waitFor(() -> true);
		Intent started = shadowOf(rig.app).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(rig.app.getPackageManager().getLaunchIntentForPackage(rig.app.getPackageName()).getComponent(),
				started.getComponent());
		// The opened activity is the package's launch component, flagged by the
		// Notification_Show_App extra to show the transfers.
		assertTrue(started.getBooleanExtra("com.fenmevik.transfer.Notification_Show_App", false));
	}

	/**
	 * Returns the notification the service posted under NOTIFICATION_ID, or null when none is
	 * posted.
	 */
	private Notification notification() {
		return shadowOf((NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(TransferService.NOTIFICATION_ID);
	}

	/**
	 * Sets both the wifi entry and the active network to the same state, then sends the
	 * connectivity broadcast, so receivers reading either one agree.
	 */
	private void wifi(NetworkInfo.State state) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) rig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// valueOf needs a DetailedState with the same name as the State; UNKNOWN has none and
		// would throw.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
				ConnectivityManager.TYPE_WIFI, 0, true, state);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		shadowOf(cm).setActiveNetworkInfo(info);
		// A global broadcast, the way the system announces connectivity changes.
		rig.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> true);
	}
}
