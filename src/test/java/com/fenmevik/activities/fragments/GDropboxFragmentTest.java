/*
 * Drives the Dropbox screen end to end under Robolectric against a local DropboxServer whose
 * account root is a temporary folder holding Movies/trailer.mp4 and Movies/trailer.srt. Each test
 * first calls openDropboxFromStart, which launches the program, starts the transfer service, opens
 * the screen from the drawer and completes the sign-in activity. It then waits with
 * waitForListWith until the fragment's adapter holds an expected name, and only then clicks rows
 * or menu entries. Assertions compare what the screen shows or hands on with the files under root,
 * so the fixtures written in setUp are the expected values. The container, the transfer service
 * and the server are shut down after every test.
 */
package com.fenmevik.activities.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.daltenex.videoplayerpro.Screens.waitForNotification;
import static com.daltenex.videoplayerpro.Screens.assertDownloaded;
import static com.daltenex.videoplayerpro.Screens.startTransferService;
import static com.daltenex.videoplayerpro.Screens.idle;
import static com.daltenex.videoplayerpro.Screens.openFromDrawer;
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
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenex.videoplayerpro.StartTest;
import com.dropbox.client2.android.AuthActivity;
import com.fenmevik.activities.ActivityContainer;
import com.fenmevik.activities.GUploadActivity;
import com.fenmevik.cloud.dropbox.DropboxMetadata;
import com.fenmevik.cloud.dropbox.DropboxUtil;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import server.dropbox.DropboxServer;

/**
 * The Dropbox screen from the program's start against the Dropbox stand-in on this machine
 * (server.dropbox.DropboxServer, reached by the names api.dropbox.com and api-content.dropbox.com
 * through the test JVM's hosts file), whose account holds a temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
public class GDropboxFragmentTest {
	/**
	 * A one-cue SRT body, all ASCII, so its byte count equals SUBTITLE.length(): 2 + 30 + 6 = 38
	 * bytes, which the used-space assertion adds to the video's size.
	 */
	private static final String SUBTITLE = "1\n00:00:01,000 --> 00:00:02,000\nhello\n";
	/**
	 * 2 shifted left by 30 is 2^31 bytes (2 GiB), given to the server as the account's quota and
	 * expected back, formatted, in tv_dropbox_size_total.
	 */
	private static final long QUOTA = 2L << 30;

	/**
	 * JUnit creates this directory before each test and deletes it afterwards; it holds the
	 * server's account root and, in the upload test, the local file to send.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Started in setUp and stopped in tearDown, which JUnit runs even when a test fails.
	 */
	private DropboxServer server;
	/**
	 * The account's root on disk; uploads, deletions and refused downloads are checked against
	 * files under it.
	 */
	private File root;
	/**
	 * The bytes of Movies/trailer.mp4, kept to compare downloads, uploads and ranged reads with.
	 */
	private byte[] video;
	private Application app;
	private Activity main;
	/**
	 * Null until openDropboxFromStart, which is why tearDown checks it before walking the activity
	 * down.
	 */
	private ActivityController<ActivityContainer> container;
	private ServiceController<TransferService> transfers;
	/**
	 * Its adapter and listView fields are read directly by the helpers below.
	 */
	private GDropboxFragment screen;

	@Before
	public void setUp() throws Exception {
		root = folder.newFolder("dropbox");
		File movies = new File(root, "Movies");
		movies.mkdirs();
		// 300 KiB = 307200 bytes filled with a position-dependent pattern rather than zeros, so a
		// wrong offset shows up: index 7 gives 7*31 + 1 = 218, stored as byte -38.
		video = new byte[300 * 1024];
		for (int i = 0; i < video.length; i++) {
			video[i] = (byte) (i * 31 + i / 7);
		}
		// Both files go in Movies, so that folder lists two entries and the subtitle shares the
		// video's base name.
		Files.write(new File(movies, "trailer.mp4").toPath(), video);
		Files.write(new File(movies, "trailer.srt").toPath(), SUBTITLE.getBytes(StandardCharsets.UTF_8));
		// The trust store comes from the JVM's javax.net.ssl system properties, so they must be
		// set when the tests run; if the store property is missing, getProperty returns null and
		// the File constructor throws NullPointerException.
		server = new DropboxServer("127.0.15.1", root, QUOTA, new File(System.getProperty("javax.net.ssl.trustStore")),
				System.getProperty("javax.net.ssl.trustStorePassword"));
		server.start();

		app = RuntimeEnvironment.getApplication();
		// Reports an active, connected Wi-Fi network, so code that asks ConnectivityManager sees
		// the device online.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		// 100000 blocks total, free and available on the external storage path.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000); // free space
		// Removes any copy an earlier test downloaded, since the download assertions look for this
		// exact file.
		new File(CommonUtil.getDefaultStoragePath(app), "trailer.mp4").delete();
		PlayerSettings.setFirstRun(app, false);
		// "Show subtitles" in the list, under which the player gets the video's subtitle.
		PlayerSettings.setListShowSubtitle(app, true);
	}

	@After
	public void tearDown() {
		// Broadcasts reach every registered receiver of this JVM: the screen and the service leave.
		if (container != null) {
			// Pause and stop before destroy, so the fragment gets every callback on the way down.
			container.pause().stop().destroy();
		}
		if (transfers != null) {
			transfers.destroy();
		}
		// Stopped last, after the screen and the service that talk to it are gone.
		server.stop();
	}

	@Test
	public void signsInAndShowsTheQuota() throws Exception {
		openDropboxFromStart();
		waitForListWith("Movies");
		// Used space is the sum of both fixtures, 307200 + 38 = 307238 bytes, formatted with the
		// helper the screen uses.
		assertEquals(CommonUtil.formatFileSize(video.length + SUBTITLE.length()), text(ViewIds.tv_dropbox_size_used));
		assertEquals(CommonUtil.formatFileSize(QUOTA), text(ViewIds.tv_dropbox_size_total));
		// The token was stored: a new session starts signed in.
		assertTrue(new DropboxUtil(app).getLoggedIn());
	}

	@Test
	public void playsAVideoOfAFolderWithItsSubtitle() throws Exception {
		openDropboxFromStart();
		click(waitForListWith("Movies"), "Movies");
		// The path label prefixes the opened folder with Dropbox/.
		assertEquals("Dropbox/Movies", text(ViewIds.tv_dropbox_currentpath));
		click(waitForListWith("trailer.mp4"), "trailer.mp4");

		Intent play = waitForStartedActivity();
		assertEquals("com.fenmevik.gomplayer.PLAY_VIDEO", play.getAction());
		HttpURLConnection media = (HttpURLConnection) new URL(play.getDataString()).openConnection();
		// Bytes 1000 to 1999 inclusive, 1000 bytes; a 206 response proves the played URL honours
		// ranges, and the body must equal video from index 1000 up to 2000.
		media.setRequestProperty("Range", "bytes=1000-1999");
		assertEquals(206, media.getResponseCode());
		try (InputStream in = media.getInputStream()) {
			assertArrayEquals(Arrays.copyOfRange(video, 1000, 2000), readAll(in));
		}
		// The subtitle arrives as a local file path under KEY_SUBTITLE_PATH, enabled by
		// setListShowSubtitle in setUp; its contents must match the server's trailer.srt.
		String subtitle = play.getStringExtra(app.getString(StringResourceIds.KEY_SUBTITLE_PATH));
		assertEquals(SUBTITLE, new String(Files.readAllBytes(new File(subtitle).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void downloadsAFileThroughTheQueue() throws Exception {
		openDropboxFromStart();
		click(waitForListWith("Movies"), "Movies");
		// Chooser entries are picked by position, so reordering the long-press menu breaks these
		// tests.
		chooseFromItemMenu(waitForListWith("trailer.mp4"), "trailer.mp4", 1); // Download

		assertDownloaded(new File(CommonUtil.getDefaultStoragePath(app), "trailer.mp4"), video);
	}

	@Test
	public void uploadsAFileThroughTheQueue() throws Exception {
		openDropboxFromStart();
		waitForListWith("Movies");
		File local = folder.newFile("holiday.mp4");
		Files.write(local.toPath(), video);
		// The upload screen as the file list opens it for one file; its Dropbox row queues the file.
		ArrayList<TransferItem> items = new ArrayList<TransferItem>();
		// Constructor arguments in order: the cloud, the direction, the file name, the absolute
		// path, a timestamp, null and the parent folder's name.
		items.add(new TransferItem(TransferItem.CloudType.DROPBOX, TransferItem.TransferType.UPLOAD, local.getName(),
				local.getAbsolutePath(), System.currentTimeMillis(), null, local.getParentFile().getName()));
		// The list goes under the extra key Transfer_Item, the key GUploadActivity reads it from.
		Activity upload = Robolectric.buildActivity(GUploadActivity.class,
				new Intent(app, GUploadActivity.class).putExtra("Transfer_Item", items)).setup().get();
		upload.findViewById(ViewIds.ll_upload_dropbox).performClick();
		// Choosing the Dropbox row closes the upload screen at once; the transfer carries on in
		// the service started by openDropboxFromStart.
		assertTrue(upload.isFinishing());

		// The file must appear in the still-open screen's root listing, then its bytes on the
		// server's disk must equal video.
		waitForListWith("holiday.mp4");
		assertArrayEquals(video, Files.readAllBytes(new File(root, "holiday.mp4").toPath()));
	}

	@Test
	public void deletesAFileAfterConfirming() throws Exception {
		openDropboxFromStart();
		click(waitForListWith("Movies"), "Movies");
		chooseFromItemMenu(waitForListWith("trailer.srt"), "trailer.srt", 0); // Delete
		// The confirm dialog is looked up by tag on the container activity; the file goes only
		// after OK is pressed.
		waitForDialog(container.get(), "DIALOG_CONFIRM_ALERT_DELETE").getView().findViewById(ViewIds.dlg_btn_ok).performClick();

		// Both conditions are checked, since a list that is empty while reloading would also lack
		// trailer.srt.
		waitFor("the list without the file", new Callable<Boolean>() {
			public Boolean call() {
				return positionOf(screen.adapter, "trailer.srt") < 0 && positionOf(screen.adapter, "trailer.mp4") >= 0;
			}
		});
		assertFalse(new File(root, "Movies/trailer.srt").exists());
		assertTrue(new File(root, "Movies/trailer.mp4").exists());
	}

	@Test
	public void aDownloadTheServiceRefusesShowsTheTransferError() throws Exception {
		openDropboxFromStart();
		click(waitForListWith("Movies"), "Movies");
		ListView list = waitForListWith("trailer.mp4");
		// Deleting the file on the server after the list is shown leaves the row listed while the
		// download request for it fails.
		assertTrue(new File(root, "Movies/trailer.mp4").delete());
		chooseFromItemMenu(list, "trailer.mp4", 1); // Download

		// The expected text is txt_transfer_noti_error with the download label filled in through
		// String.format.
		waitForNotification(String.format(app.getString(StringResourceIds.txt_transfer_noti_error),
				app.getString(StringResourceIds.txt_cloud_download)));
		// The failed download must leave nothing at the destination.
		assertFalse(new File(CommonUtil.getDefaultStoragePath(app), "trailer.mp4").exists());
	}

	@Test
	public void signsOutFromTheSettings() throws Exception {
		openDropboxFromStart();
		waitForListWith("Movies");
		// The Dropbox screen is closed first and the field reassigned, so tearDown shuts down the
		// settings container instead.
		container.pause().stop().destroy();
		container = Robolectric.buildActivity(ActivityContainer.class, openFromDrawer(main, StringResourceIds.TITLE_PREFERENCE)).setup();
		TextView status = (TextView) container.get().findViewById(ViewIds.txt_preference_cloud_dropbox_status);
		// While signed in, the status row offers txt_logout.
		assertEquals(app.getString(StringResourceIds.txt_logout), status.getText().toString());

		container.get().findViewById(ViewIds.ll_preference_cloud_dropbox).performClick();
		waitForDialog(container.get(), "DIALOG_CONFIRM_CLOUD_LOGOUT").getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		// Lets the confirmation's work run; status is the same view, so its text must change in
		// place.
		idle();
		assertEquals(app.getString(StringResourceIds.txt_login), status.getText().toString());
		// The stored token is gone: a new session starts signed out.
		assertFalse(new DropboxUtil(app).getLoggedIn());
	}

	/**
	 * From the launcher through the drawer's Dropbox entry; the screen opens Dropbox's sign-in,
	 * which signs in and closes, and the screen is back in front.
	 */
	private void openDropboxFromStart() throws Exception {
		main = StartTest.launch();
		transfers = startTransferService();
		Intent intent = openFromDrawer(main, StringResourceIds.TITLE_CLOUD_DROPBOX);
		// The drawer's Dropbox entry must ask ActivityContainer for fragment index 5.
		assertEquals(5, intent.getIntExtra("intent_start_fragment", -1));
		container = Robolectric.buildActivity(ActivityContainer.class, intent).setup();
		screen = (GDropboxFragment) container.get().getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);

		// Creating the fragment started AuthActivity; taking it off the shadow's queue here keeps
		// it from answering later started-activity checks.
		Intent signIn = shadowOf(app).getNextStartedActivity();
		assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());
		// The sign-in activity finishing during setup is the sign-in succeeding.
		assertTrue(Robolectric.buildActivity(AuthActivity.class, signIn).setup().get().isFinishing());
		// Pausing and resuming the container plays the return from the sign-in screen.
		container.pause().resume();
	}

	/**
	 * Long-presses the named row, waits for the chooser dialog by tag and clicks entry choice;
	 * idle after each step lets the dialog appear and the choice take effect.
	 */
	private void chooseFromItemMenu(ListView list, String name, int choice) throws Exception {
		row(list, name).performLongClick();
		idle();
		DialogFragment menu = waitForDialog(container.get(), "DIALOG_CHOOSER_LONG_CLICK");
		ListView choices = (ListView) menu.getView().findViewById(ViewIds.ly_dialog_list);
		// Clicks with a row view the chooser's own adapter binds, and with position and id both
		// set to choice.
		choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
		idle();
	}

	private void click(ListView list, String name) {
		row(list, name).performClick();
		idle();
	}

	/**
	 * Binds a fresh row with no convert view instead of using an on-screen child, so the list need
	 * not be laid out; callers pass only names they have already waited for.
	 */
	private View row(ListView list, String name) {
		int position = positionOf(screen.adapter, name);
		return screen.adapter.getView(position, null, list).findViewById(ViewIds.item_rl_body);
	}

	/**
	 * Polls until the adapter holds name, then returns the fragment's list view for binding rows.
	 */
	private ListView waitForListWith(final String name) throws Exception {
		waitFor("a list with " + name, new Callable<Boolean>() {
			public Boolean call() {
				return positionOf(screen.adapter, name) >= 0;
			}
		});
		return screen.listView;
	}

	/**
	 * Linear search on DropboxMetadata.fileName() with exact, case-sensitive equality; returns the
	 * first match or -1, so duplicate names resolve to the earliest row.
	 */
	private static int positionOf(android.widget.BaseAdapter adapter, String name) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(((DropboxMetadata) adapter.getItem(i)).fileName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Reads the TextView by id from the fragment's own view, not the activity's.
	 */
	private String text(int id) {
		return ((TextView) screen.getView().findViewById(id)).getText().toString();
	}

}
