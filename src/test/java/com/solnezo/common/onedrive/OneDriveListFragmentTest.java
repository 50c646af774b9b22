/*
 * Runs the OneDrive list screen from launch against a local OneDrive server backed by a temporary
 * folder with Movies/clip.mp4 and clip.srt. No account picker takes part: the screen signs in on
 * opening, and a login status of 1 is checked. The helpers find rows by name and call settle
 * before each tap, so the list's delayed loading steps finish first. tearDown destroys the
 * container and the transfer service that openOneDriveFromStart started, then stops the server.
 */
package com.solnezo.common.onedrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.daltenex.videoplayerpro.Screens.waitForNotification;
import static com.daltenex.videoplayerpro.Screens.assertDownloaded;
import static com.daltenex.videoplayerpro.Screens.startTransferService;
import static com.daltenex.videoplayerpro.Screens.openFromDrawer;
import static com.daltenex.videoplayerpro.Screens.idle;
import static com.daltenex.videoplayerpro.Screens.readAll;
import static com.daltenex.videoplayerpro.Screens.waitFor;
import static com.daltenex.videoplayerpro.Screens.waitForDialog;
import static com.daltenex.videoplayerpro.Screens.waitForStartedActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.activities.ActivityContainer;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.solnezo.common.player.PlayerSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import server.onedrive.OneDriveServer;

/**
 * The OneDrive screen from the program's start against the OneDrive stand-in on this machine
 * (server.onedrive.OneDriveServer, reached as onedrive.example through the test JVM's hosts file),
 * whose account holds a temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
public class OneDriveListFragmentTest {
	private static final String SUBTITLE = "1\n00:00:01,000 --> 00:00:02,000\nhello\n";
	/**
	 * 5 GiB: 5 shifted left by 30 is 5368709120 bytes.
	 */
	private static final long QUOTA = 5L << 30;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private OneDriveServer server;
	private File root;
	private byte[] video;
	private Application app;
	private ActivityController<ActivityContainer> container;
	/**
	 * Set by openOneDriveFromStart; still null when a test fails before opening.
	 */
	private ServiceController<TransferService> transfers;
	private OneDriveListFragment screen;

	@Before
	public void setUp() throws Exception {
		root = folder.newFolder("onedrive");
		File movies = new File(root, "Movies");
		movies.mkdirs();
		video = new byte[300 * 1024];
		for (int i = 0; i < video.length; i++) {
			// Bytes vary with position; for i = 7, 217 + 1 = 218, which casts to -38.
			video[i] = (byte) (i * 31 + i / 7);
		}
		Files.write(new File(movies, "clip.mp4").toPath(), video);
		Files.write(new File(movies, "clip.srt").toPath(), SUBTITLE.getBytes(StandardCharsets.UTF_8));
		server = new OneDriveServer(root, QUOTA);
		server.start();

		app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		// Room on the device's storage for downloads, where no earlier download is left (the app
		// keeps its storage folder in a constant, the same for every test).
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		new File(CommonUtil.getDefaultStoragePath(app), "clip.mp4").delete();
		PlayerSettings.setFirstRun(app, false);
		// "Show subtitles" in the list, under which the player gets the video's subtitle.
		PlayerSettings.setListShowSubtitle(app, true);
	}

	@After
	public void tearDown() {
		// The screen and the transfer service end, as the app's static state lives on between tests.
		if (container != null) {
			container.pause().stop().destroy();
		}
		if (transfers != null) {
			transfers.destroy();
		}
		server.stop();
	}

	@Test
	public void signsInAndShowsTheQuota() throws Exception {
		openOneDriveFromStart();
		waitForListWith("Movies");
		// The screen opens at the root, shown as a slash.
		assertEquals("/", text(ViewIds.tv_onedrive_currentpath));
		waitFor("the quota", new Callable<Boolean>() {
			public Boolean call() {
				return CommonUtil.formatFileSize(QUOTA).equals(text(ViewIds.tv_onedrive_size_total));
			}
		});
		// 307200 bytes of video plus 38 of subtitle, 307238 in all, formatted as the screen
		// formats it.
		assertEquals(CommonUtil.formatFileSize(video.length + SUBTITLE.length()), text(ViewIds.tv_onedrive_size_used));
		// 1 is the login status the settings hold after the sign-in done on opening.
		assertEquals(1, PlayerSettings.getOdLoginStatus(app));
	}

	@Test
	public void playsAVideoOfAFolderWithItsSubtitle() throws Exception {
		openOneDriveFromStart();
		click(waitForListWith("Movies"), "Movies");
		ListView list = waitForListWith("clip.mp4");
		assertEquals("/Movies", text(ViewIds.tv_onedrive_currentpath));
		click(list, "clip.mp4");

		Intent play = waitForStartedActivity();
		assertEquals("com.fenmevik.gomplayer.PLAY_VIDEO", play.getAction());
		HttpURLConnection media = (HttpURLConnection) new URL(play.getDataString()).openConnection();
		media.setRequestProperty("Range", "bytes=1000-1999");
		// Bytes 1000 to 1999 must come back as a 206 partial response holding exactly those bytes.
		assertEquals(206, media.getResponseCode());
		try (InputStream in = media.getInputStream()) {
			assertArrayEquals(Arrays.copyOfRange(video, 1000, 2000), readAll(in));
		}
		String subtitle = play.getStringExtra(app.getString(StringResourceIds.KEY_SUBTITLE_PATH));
		// The subtitle reaches the player as a local file with the same text.
		assertEquals(SUBTITLE, new String(Files.readAllBytes(new File(subtitle).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void downloadsAFileThroughTheQueue() throws Exception {
		openOneDriveFromStart();
		click(waitForListWith("Movies"), "Movies");
		chooseFromItemMenu(waitForListWith("clip.mp4"), "clip.mp4", 1); // Download

		// Downloads land under CommonUtil's default storage path, cleared of clip.mp4 in setUp.
		assertDownloaded(new File(CommonUtil.getDefaultStoragePath(app), "clip.mp4"), video);
	}

	@Test
	public void uploadsAFileThroughTheQueue() throws Exception {
		openOneDriveFromStart();
		waitForListWith("Movies");
		File local = folder.newFile("holiday.mp4");
		Files.write(local.toPath(), video);
		// As the upload screen's OneDrive row queues it once signed in.
		TransferItem item = new TransferItem(TransferItem.CloudType.ONEDRIVE, TransferItem.TransferType.UPLOAD,
				local.getName(), local.getAbsolutePath(), System.currentTimeMillis(), null, null);
		TransferService.sendAddItem(screen.getActivity(), item);

		// The upload lands at the top of the server's folder, not inside Movies.
		final File uploaded = new File(root, "holiday.mp4");
		waitFor("the upload in the folder", new Callable<Boolean>() {
			public Boolean call() {
				return uploaded.length() == video.length;
			}
		});
		assertArrayEquals(video, Files.readAllBytes(uploaded.toPath()));
		// The refresh item goes straight to the fragment's onOptionsItemSelected rather than
		// through the activity's menu.
		screen.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_refresh));
		waitForListWith("holiday.mp4");
	}

	@Test
	public void deletesAFileAfterConfirming() throws Exception {
		openOneDriveFromStart();
		click(waitForListWith("Movies"), "Movies");
		chooseFromItemMenu(waitForListWith("clip.srt"), "clip.srt", 0); // Delete
		waitForDialog(container.get(), "DIALOG_CONFIRM_DELETE").getView().findViewById(ViewIds.dlg_btn_ok).performClick();

		waitFor("the list without the file", new Callable<Boolean>() {
			public Boolean call() {
				return positionOf("clip.srt") < 0 && positionOf("clip.mp4") >= 0;
			}
		});
		assertFalse(new File(root, "Movies/clip.srt").exists());
		assertTrue(new File(root, "Movies/clip.mp4").exists());
	}

	@Test
	public void aDownloadTheServiceRefusesShowsTheTransferError() throws Exception {
		openOneDriveFromStart();
		click(waitForListWith("Movies"), "Movies");
		ListView list = waitForListWith("clip.mp4");
		// Removed on the server after listing, so the queued download has nothing to fetch.
		assertTrue(new File(root, "Movies/clip.mp4").delete());
		chooseFromItemMenu(list, "clip.mp4", 1); // Download

		waitForNotification(String.format(app.getString(StringResourceIds.txt_transfer_noti_error),
				app.getString(StringResourceIds.txt_cloud_download)));
		// A missing file reports length 0, so this passes whether no file or only a partial one
		// was left.
		assertFalse(new File(CommonUtil.getDefaultStoragePath(app), "clip.mp4").length() == video.length);
	}

	/** From the launcher through the drawer's OneDrive entry; the screen signs in on opening. */
	private void openOneDriveFromStart() throws Exception {
		Activity main = StartTest.launch();
		transfers = startTransferService();
		Intent intent = openFromDrawer(main, StringResourceIds.drawermenu_onedrive);
		// 7 is the fragment type that opens the OneDrive screen in the container.
		assertEquals(7, intent.getIntExtra("intent_start_fragment", -1));
		// Built straight from the drawer's intent; main is neither paused nor stopped here.
		container = Robolectric.buildActivity(ActivityContainer.class, intent).setup();
		screen = (OneDriveListFragment) container.get().getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
	}

	private void chooseFromItemMenu(ListView list, String name, int choice) throws Exception {
		// Lets the list's delayed steps run before the long press.
		settle();
		row(list, name).performLongClick();
		idle();
		DialogFragment menu = waitForDialog(container.get(), "DIALOG_CHOOSER_SHOW_MENU");
		ListView choices = (ListView) menu.getView().findViewById(ViewIds.ly_dialog_list);
		choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
		idle();
	}

	private void click(ListView list, String name) {
		settle();
		row(list, name).performClick();
		idle();
	}

	private View row(ListView list, String name) {
		// A fresh row view from the adapter; callers wait for the name first, as positionOf gives
		// -1 for a missing row.
		return screen.adapter.getView(positionOf(name), null, list).findViewById(ViewIds.item_rl_body);
	}

	private ListView waitForListWith(final String name) throws Exception {
		waitFor("a list with " + name, new Callable<Boolean>() {
			public Boolean call() {
				return positionOf(name) >= 0;
			}
		});
		return screen.listView;
	}

	private int positionOf(String name) {
		for (int i = 0; i < screen.adapter.getCount(); i++) {
			// Matched with getName, where the Drive screen's items are matched with getTitle; the
			// first match wins.
			if (name.equals(screen.adapter.getItem(i).getName())) {
				return i;
			}
		}
		return -1;
	}

	private String text(int id) {
		return ((TextView) screen.getView().findViewById(id)).getText().toString();
	}

	/** A second passes before the user's next tap, as the loading indicator's delayed steps need. */
	private static void settle() {
		// Advances the main looper's clock by one second and runs whatever falls due, with no real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

}
