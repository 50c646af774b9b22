/*
 * Runs the Google Drive list screen from app launch against a local Drive server whose files are a
 * temporary folder holding Movies/clip.mp4 and clip.srt. openDriveFromStart launches the main
 * screen, starts the transfer service, opens the Drive screen from the drawer and answers the
 * account picker with the device's one account; each test then drives the list with
 * waitForListWith, click and chooseFromItemMenu, which find rows by title in the screen's adapter.
 * The tests cover the quota, streaming with a subtitle, download and upload through the transfer
 * queue, deletion, a refused download's notification and signing out in the settings.
 */
package com.solnezo.common.googledrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.daltenex.videoplayerpro.Screens.waitForNotification;
import static com.daltenex.videoplayerpro.Screens.assertDownloaded;
import static com.daltenex.videoplayerpro.Screens.startTransferService;
import static com.daltenex.videoplayerpro.Screens.idle;
import static com.daltenex.videoplayerpro.Screens.readAll;
import static com.daltenex.videoplayerpro.Screens.waitFor;
import static com.daltenex.videoplayerpro.Screens.waitForDialog;
import static com.daltenex.videoplayerpro.Screens.waitForStartedActivity;

import android.accounts.Account;
import android.accounts.AccountManager;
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

import com.daltenex.videoplayerpro.Screens;
import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.activities.ActivityContainer;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.solnezo.common.player.AppConstants;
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
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import server.googledrive.DriveServer;

/**
 * The Google Drive screen from the program's start against the Drive stand-in on this machine
 * (server.googledrive.DriveServer, reached by the name www.googleapis.com through the test JVM's
 * hosts file), whose account holds a temporary folder; the device has one Google account.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleDriveListFragmentTest {
	private static final String ACCOUNT = "local.user@gmail.com";
	/**
	 * One cue; its 38 bytes count toward the used space checked in the quota test.
	 */
	private static final String SUBTITLE = "1\n00:00:01,000 --> 00:00:02,000\nhello\n";
	/**
	 * 15 GiB: 15 shifted left by 30 is 16106127360 bytes.
	 */
	private static final long QUOTA = 15L << 30;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DriveServer server;
	private File root;
	private byte[] video;
	private Application app;
	private Activity main;
	private ActivityController<ActivityContainer> container;
	private GoogleDriveListFragment screen;

	@Before
	public void setUp() throws Exception {
		root = folder.newFolder("drive");
		File movies = new File(root, "Movies");
		movies.mkdirs();
		video = new byte[300 * 1024];
		for (int i = 0; i < video.length; i++) {
			// Each byte depends on its position, so a range read from the wrong offset fails; for
			// i = 1000, 31000 + 142 = 31142, whose low byte casts to -90.
			video[i] = (byte) (i * 31 + i / 7);
		}
		Files.write(new File(movies, "clip.mp4").toPath(), video);
		Files.write(new File(movies, "clip.srt").toPath(), SUBTITLE.getBytes(StandardCharsets.UTF_8));
		// Takes the trust store named by the javax.net.ssl system properties, so the JVM must be
		// started with both set; a missing path property makes new File throw.
		server = new DriveServer("127.0.16.1", root, QUOTA, new File(System.getProperty("javax.net.ssl.trustStore")),
				System.getProperty("javax.net.ssl.trustStorePassword"));
		server.start();

		app = RuntimeEnvironment.getApplication();
		Account account = new Account(ACCOUNT, "com.google");
		shadowOf(AccountManager.get(app)).addAccount(account);
		// The device's token for the scope the app asks (the sign-in stand-in reads it back).
		AccountManager.get(app).setAuthToken(account, GoogleAccountCredential.usingOAuth2(app,
				Arrays.asList("https://www.googleapis.com/auth/drive")).getScope(), DriveServer.ACCOUNT_TOKEN);
		// Connected wifi as the active network, so the screen and the transfer service see a
		// network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		// Storage starts without the file (the download folder is a constant kept across tests).
		new File(AppConstants.GOM_PLAYER_DIR, "clip.mp4").delete();
		// All 100000 blocks free and available, so downloads pass the storage check.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000); // free space
		PlayerSettings.setFirstRun(app, false);
		// The subtitle test expects the play intent to carry a subtitle path under this setting.
		PlayerSettings.setListShowSubtitle(app, true);
	}

	@After
	public void tearDown() {
		if (container != null) {
			// The screen is torn down before the server it talks to stops.
			container.pause().stop().destroy();
		}
		server.stop();
	}

	@Test
	public void picksTheAccountAndShowsTheQuota() throws Exception {
		openDriveFromStart();
		waitForListWith("Movies");
		// Choosing the account in the picker stores its name in the settings.
		assertEquals(ACCOUNT, PlayerSettings.getGdAccount(app));
		waitFor("the quota", new Callable<Boolean>() {
			public Boolean call() {
				return CommonUtil.formatFileSize(QUOTA).equals(text(ViewIds.tv_gd_size_total));
			}
		});
		// Used space is the two files together: 307200 bytes of video plus 38 of subtitle, 307238.
		assertEquals(CommonUtil.formatFileSize(video.length + SUBTITLE.length()), text(ViewIds.tv_gd_size_used));
	}

	@Test
	public void playsAVideoOfAFolderWithItsSubtitle() throws Exception {
		openDriveFromStart();
		click(waitForListWith("Movies"), "Movies");
		click(waitForListWith("clip.mp4"), "clip.mp4");
		// The path label follows the folder just opened.
		assertEquals("/Movies", text(ViewIds.tv_gd_currentpath));

		Intent play = waitForStartedActivity();
		assertEquals("com.fenmevik.gomplayer.PLAY_VIDEO", play.getAction());
		HttpURLConnection media = (HttpURLConnection) new URL(play.getDataString()).openConnection();
		media.setRequestProperty("Range", "bytes=1000-1999");
		// The play intent's data is an HTTP URL; bytes 1000 to 1999 must come back as a 206
		// partial response holding exactly those 1000 bytes.
		assertEquals(206, media.getResponseCode());
		try (InputStream in = media.getInputStream()) {
			assertArrayEquals(Arrays.copyOfRange(video, 1000, 2000), readAll(in));
		}
		String subtitle = play.getStringExtra(app.getString(StringResourceIds.KEY_SUBTITLE_PATH));
		// The subtitle reaches the player as a local file with the same text as on the server.
		assertEquals(SUBTITLE, new String(Files.readAllBytes(new File(subtitle).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void downloadsAFileThroughTheQueue() throws Exception {
		openDriveFromStart();
		click(waitForListWith("Movies"), "Movies");
		chooseFromItemMenu(waitForListWith("clip.mp4"), "clip.mp4", 1); // Download

		// Expected in the app's constant download folder, cleared of clip.mp4 in setUp.
		assertDownloaded(new File(AppConstants.GOM_PLAYER_DIR, "clip.mp4"), video);
	}

	@Test
	public void uploadsAFileThroughTheQueue() throws Exception {
		openDriveFromStart();
		waitForListWith("Movies");
		File local = folder.newFile("holiday.mp4");
		Files.write(local.toPath(), video);
		// As the upload screen's Google Drive row queues it.
		TransferService.sendAddItem(screen.getActivity(), new TransferItem(TransferItem.CloudType.GOOGLEDRIVE,
				TransferItem.TransferType.UPLOAD, local.getName(), local.getAbsolutePath(), System.currentTimeMillis(), null, null));

		// The upload lands at the top of the server's folder, not inside Movies.
		final File uploaded = new File(root, "holiday.mp4");
		// Waits on the length only; the content is compared once all of it has arrived.
		waitFor("the upload in the folder", new Callable<Boolean>() {
			public Boolean call() {
				return uploaded.length() == video.length;
			}
		});
		assertArrayEquals(video, Files.readAllBytes(uploaded.toPath()));
		// The refresh from the options menu reloads the list, which must now show the upload.
		shadowOf(container.get()).clickMenuItem(ViewIds.action_refresh);
		waitForListWith("holiday.mp4");
	}

	@Test
	public void deletesAFileAfterConfirming() throws Exception {
		openDriveFromStart();
		click(waitForListWith("Movies"), "Movies");
		chooseFromItemMenu(waitForListWith("clip.srt"), "clip.srt", 0); // Delete
		// Nothing is deleted until the confirm dialog's OK is pressed.
		waitForDialog(container.get(), "DIALOG_CONFIRM_DELETE").getView().findViewById(ViewIds.dlg_btn_ok).performClick();

		waitFor("the list without the file", new Callable<Boolean>() {
			public Boolean call() {
				// clip.mp4 still listed shows the list was reloaded and not just emptied.
				return positionOf("clip.srt") < 0 && positionOf("clip.mp4") >= 0;
			}
		});
		assertFalse(new File(root, "Movies/clip.srt").exists());
		assertTrue(new File(root, "Movies/clip.mp4").exists());
	}

	@Test
	public void aDownloadTheServiceRefusesShowsTheTransferError() throws Exception {
		openDriveFromStart();
		click(waitForListWith("Movies"), "Movies");
		ListView list = waitForListWith("clip.mp4");
		// Deleted on the server after the list loaded, so the row still offers Download but the
		// server has nothing to send.
		assertTrue(new File(root, "Movies/clip.mp4").delete());
		chooseFromItemMenu(list, "clip.mp4", 1); // Download

		// The notification text is the error format filled with the download label.
		waitForNotification(String.format(app.getString(StringResourceIds.txt_transfer_noti_error),
				app.getString(StringResourceIds.txt_cloud_download)));
	}

	@Test
	public void signsOutFromTheSettings() throws Exception {
		openDriveFromStart();
		waitForListWith("Movies");
		// The Drive container is destroyed and the main activity brought back through restart,
		// start and resume, as when the user returns to it.
		container.pause().stop().destroy();
		container = null;
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnStart(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);

		// Settings open as fragment type 20; the Drive screen is type 6.
		container = openFromDrawer(StringResourceIds.TITLE_PREFERENCE, 20);
		View settings = container.get().getSupportFragmentManager().findFragmentById(ViewIds.fragment_container).getView();
		assertEquals(ACCOUNT, ((TextView) settings.findViewById(ViewIds.txt_preference_cloud_googledrive_id)).getText().toString());
		settings.findViewById(ViewIds.ll_preference_cloud_googledrive).performClick();
		waitForDialog(container.get(), "DIALOG_CONFIRM_CLOUD_LOGOUT").getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		// Runs the sign-out posted by the OK before the settings and the row are read.
		idle();

		// Sign-out empties the stored account name and puts the login text in the status row.
		assertEquals("", PlayerSettings.getGdAccount(app));
		assertEquals(app.getString(StringResourceIds.txt_login),
				((TextView) settings.findViewById(ViewIds.txt_preference_cloud_googledrive_status)).getText().toString());
	}

	/**
	 * From the launcher through the drawer's Google Drive entry; the screen asks for an account,
	 * and the device's one Google account is chosen.
	 */
	private void openDriveFromStart() throws Exception {
		main = StartTest.launch();
		startTransferService();
		container = openFromDrawer(StringResourceIds.drawermenu_googledrive, 6);
		screen = (GoogleDriveListFragment) container.get().getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);

		// The screen starts the account picker limited to the type com.google; the result is given
		// as a user picking the device's account would give it.
		Intent picker = shadowOf(app).getNextStartedActivity();
		assertEquals(Arrays.asList("com.google"),
				Arrays.asList(picker.getStringArrayExtra("allowableAccountTypes")));
		shadowOf(container.get()).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
	}

	/** Taps the main screen's drawer entry; the main screen goes to the background as the new one comes up. */
	private ActivityController<ActivityContainer> openFromDrawer(int title, int type) {
		// main is paused before the new activity is built and stopped after, the order the
		// platform uses when one activity covers another.
		Intent intent = Screens.openFromDrawer(main, title);
		assertEquals(type, intent.getIntExtra("intent_start_fragment", -1));
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ActivityController<ActivityContainer> opened = Robolectric.buildActivity(ActivityContainer.class, intent).setup();
		ShadowInstrumentation.getInstrumentation().callActivityOnStop(main);
		return opened;
	}

	/**
	 * Long-pressing a row opens the item menu; choice is a position in that menu, 0 for Delete and
	 * 1 for Download in these tests.
	 */
	private void chooseFromItemMenu(ListView list, String name, int choice) throws Exception {
		row(list, name).performLongClick();
		idle();
		DialogFragment menu = waitForDialog(container.get(), "DIALOG_CHOOSER_SHOW_MENU");
		ListView choices = (ListView) menu.getView().findViewById(ViewIds.ly_dialog_list);
		// The choice's view comes from the menu's adapter, so performItemClick gets a real view
		// for that position.
		choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
		idle();
	}

	private void click(ListView list, String name) {
		row(list, name).performClick();
		idle();
	}

	private View row(ListView list, String name) {
		// A fresh row view from the adapter, not the one on screen; callers wait for the name
		// first, as positionOf gives -1 for a missing row.
		return screen.adapter.getView(positionOf(name), null, list).findViewById(ViewIds.item_rl_body);
	}

	private ListView waitForListWith(final String name) throws Exception {
		waitFor("a list with " + name, new Callable<Boolean>() {
			public Boolean call() {
				return positionOf(name) >= 0;
			}
		});
		// Returned once a row with the name is in the adapter.
		return screen.listView;
	}

	/**
	 * Linear search by title; the first match wins and -1 means no row has that title.
	 */
	private int positionOf(String name) {
		for (int i = 0; i < screen.adapter.getCount(); i++) {
			if (name.equals(screen.adapter.getItem(i).getTitle())) {
				return i;
			}
		}
		return -1;
	}

	private String text(int id) {
		return ((TextView) screen.getView().findViewById(id)).getText().toString();
	}

}
