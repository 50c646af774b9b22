/*
 * Drives the cloud box list screen from a real launch, against a local server that serves a
 * temporary folder to a single account and a second local server whose country check answers "kr".
 * Setup writes a Movies folder with a video and its subtitle, and a Many folder with one file more
 * than a page. It starts both servers, resets the app singletons and fakes a Wi-Fi connection and
 * free storage. Each test runs `openUBoxFromStart` and then `signIn`. `openUBoxFromStart` closes
 * the promotion page, and `signIn` delivers the login result back to the container. Tests then
 * wait on the adapter's rows by name, tap rows through their body view, and check the server
 * folder or the downloaded file.
 */
package com.fenmevik.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.daltenex.videoplayerpro.Screens.assertDownloaded;
import static com.daltenex.videoplayerpro.Screens.findText;
import static com.daltenex.videoplayerpro.Screens.idle;
import static com.daltenex.videoplayerpro.Screens.waitFor;
import static com.daltenex.videoplayerpro.Screens.waitForDialog;
import static com.daltenex.videoplayerpro.Screens.openFromDrawer;
import static com.daltenex.videoplayerpro.Screens.startTransferService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.activities.ActivityContainer;
import com.fenmevik.activities.GNotifyActivity;
import com.fenmevik.activities.GUBoxLoginActivity;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.cloud.ubox.UBoxVideoFile;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.appinfo.AppInfoServer;
import server.ubox.UBoxServer;

/**
 * The U+Box screen from the program's start, with the country check answering "kr", against the
 * U+Box and login stand-in on this machine (server.ubox.UBoxServer, reached by the names
 * openapi.uplusbox.co.kr and gom.solnezo.com through the test JVM's hosts file), whose one account
 * sees a temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
public class GUPlusBoxListFragmentTest {
	/**
	 * The single account the server accepts; `signIn` always types this id.
	 */
	private static final String ID = "localuser";
	private static final String PASSWORD = "secret";
	/**
	 * 5 shifted left 30 bits = 5 × 1,073,741,824 = 5,368,709,120 bytes, shown as the total.
	 */
	private static final long QUOTA = 5L << 30;
	/**
	 * One subtitle cue in plain ASCII, so its character count equals its byte count in the usage
	 * sum.
	 */
	private static final String SUBTITLE = "1\n00:00:01,000 --> 00:00:02,000\nhi\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppInfoServer appInfo;
	private UBoxServer server;
	private File root;
	private byte[] video;
	private Application app;
	/**
	 * Kept as a controller rather than an activity, so tests can pause and resume it around
	 * results.
	 */
	private ActivityController<ActivityContainer> container;
	private GUPlusBoxListFragment screen;

	@Before
	public void setUp() throws Exception {
		root = folder.newFolder("ubox");
		File movies = new File(root, "Movies");
		movies.mkdirs();
		// 200 × 1024 = 204,800 bytes of varying content, so the downloaded file can be compared
		// byte for byte.
		video = new byte[200 * 1024];
		for (int i = 0; i < video.length; i++) {
			video[i] = (byte) (i * 13 + i / 5);
		}
		Files.write(new File(movies, "clip.mp4").toPath(), video);
		Files.write(new File(movies, "clip.srt").toPath(), SUBTITLE.getBytes(StandardCharsets.UTF_8));
		File many = new File(root, "Many");
		many.mkdirs();
		// One file more than a page, each one byte, so the folder needs a second page to list in
		// full.
		for (int i = 0; i < GUPlusBoxListFragment.pageSize + 1; i++) {
			Files.write(new File(many, String.format("v%03d.mp4", i)).toPath(), new byte[] { (byte) i });
		}
		// The server uses the test JVM's trust store file and password from system properties.
		server = new UBoxServer("127.0.20.14", root, QUOTA, new File(System.getProperty("javax.net.ssl.trustStore")),
				System.getProperty("javax.net.ssl.trustStorePassword"));
		server.addAccount(ID, PASSWORD);
		server.start();
		appInfo = new AppInfoServer("127.0.0.1", 80);
		// `openUBoxFromStart` asserts this country code after the launch.
		appInfo.setCountry("kr");
		appInfo.start();

		// A new process has no loading dialog or local broadcast receivers yet; the app's
		// singletons outlive a Robolectric test.
		clearStatic(GLoadingFragment.class, "instance");
		clearStatic(LocalBroadcastManager.class, "mInstance");
		app = RuntimeEnvironment.getApplication();
		// A connected Wi-Fi network, so the screen and downloads see the device as online.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		// Total, free and available blocks are all 100000.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000); // free space
		PlayerSettings.setFirstRun(app, false);
		// Subtitle files are listed too; the delete test needs clip.srt as a row.
		PlayerSettings.setListShowSubtitle(app, true);
	}

	@After
	public void tearDown() {
		// Both servers stop after every test, passed or failed, so the next test can start them
		// again.
		server.stop();
		appInfo.stop();
	}

	@Test
	public void signsInAndShowsTheRootWithTheRealUsage() throws Exception {
		openUBoxFromStart();
		signIn(PASSWORD);
		waitForListWith("Movies");
		assertNotNull(UBoxUtil.getKeys(app));
		// Bytes stored: 204,800 for the video, 35 for the subtitle and one per Many file,
		// formatted the way the screen formats sizes.
		final String used = CommonUtil.formatFileSize(video.length + SUBTITLE.length() + GUPlusBoxListFragment.pageSize + 1);
		waitFor("the usage", new Callable<Boolean>() {
			public Boolean call() {
				return used.equals(text(ViewIds.tv_ubox_size_used));
			}
		});
		// The total is the quota given to the server, in the same format.
		assertEquals(CommonUtil.formatFileSize(QUOTA), text(ViewIds.tv_ubox_size_total));
	}

	@Test
	public void aWrongPasswordShowsLoginFailed() throws Exception {
		openUBoxFromStart();
		final GUBoxLoginActivity login = signIn("wrong");
		final String message = app.getString(StringResourceIds.txt_login_ubox_fail);
		waitFor("the login failed message", new Callable<Boolean>() {
			public Boolean call() {
				// `getFragments` can return null, so an empty list stands in for it in the loop.
				for (Fragment f : login.getSupportFragmentManager().getFragments() == null ? new ArrayList<Fragment>()
						: login.getSupportFragmentManager().getFragments()) {
					// Matches any dialog fragment with a view whose message is the login-failed
					// text.
					if (f instanceof DialogFragment && f.getView() != null
							&& message.equals(((TextView) f.getView().findViewById(ViewIds.textViewDialogMessage)).getText().toString())) {
						return true;
					}
				}
				return false;
			}
		});
		// A failed login keeps the sign-in screen open and stores no keys.
		assertFalse(login.isFinishing());
		assertNull(UBoxUtil.getKeys(app));
	}

	@Test
	public void listsTheNextPageAtTheEndOfTheList() throws Exception {
		PlayerSettings.setFileShowMode(app, 0); // the list view, which scrolls to a row
		openUBoxFromStart();
		signIn(PASSWORD);
		click(waitForListWith("Many"), "Many");
		waitForCount(GUPlusBoxListFragment.pageSize);
		// Selecting the last row of the first page is the end of the list that loads the next
		// page.
		screen.listView.setSelection(GUPlusBoxListFragment.pageSize - 1);
		// The second page adds the one remaining file.
		waitForCount(GUPlusBoxListFragment.pageSize + 1);
	}

	@Test
	public void downloadsAFileThroughTheQueue() throws Exception {
		openUBoxFromStart();
		signIn(PASSWORD);
		click(waitForListWith("Movies"), "Movies");
		click(waitForListWith("clip.mp4"), "clip.mp4"); // a file's tap queues its download

		// Compares the file in the default storage folder with the bytes written in setup.
		assertDownloaded(new File(CommonUtil.getDefaultStoragePath(app), "clip.mp4"), video);
	}

	@Test
	public void deletesACheckedFileAfterConfirming() throws Exception {
		openUBoxFromStart();
		signIn(PASSWORD);
		click(waitForListWith("Movies"), "Movies");
		ListView list = waitForListWith("clip.srt");
		// Edit, as chosen from the screen's overflow menu; the row's tap checks it.
		new UBoxMenuClickListener(screen).onMenuItemClick(new RoboMenuItem(ViewIds.action_more_edit));
		final ViewGroup bar = (ViewGroup) screen.getView().findViewById(ViewIds.ll_ubox_commandbar);
		final String delete = app.getString(StringResourceIds.txt_delete);
		waitFor("the edit buttons", new Callable<Boolean>() {
			public Boolean call() {
				return findText(bar, delete) != null;
			}
		});
		click(list, "clip.srt");
		// The delete button appears in the command bar only after edit mode starts, which the wait
		// above ensured.
		findText(bar, delete).performClick();
		// Runs posted work so the confirmation dialog is added before `waitForDialog` looks for
		// it.
		idle();
		waitForDialog(container.get(), "DIALOG_CONFIRM_ALERT_DELETE").getView().findViewById(ViewIds.dlg_btn_ok).performClick();

		waitFor("the list without the file", new Callable<Boolean>() {
			public Boolean call() {
				// Only the checked subtitle goes; the video beside it stays in the list.
				return positionOf("clip.srt") < 0 && positionOf("clip.mp4") >= 0;
			}
		});
		// The deletion reached the server's folder, not just the list.
		assertFalse(new File(root, "Movies/clip.srt").exists());
		assertTrue(new File(root, "Movies/clip.mp4").exists());
	}

	/**
	 * From the launcher through the drawer's U+Box entry; the screen first shows its promotion
	 * page, which the user closes, then asks for the sign-in screen.
	 */
	private void openUBoxFromStart() throws Exception {
		Activity main = StartTest.launch();
		// The launch must have stored the country answer, which this screen depends on.
		assertEquals("kr", PlayerSettings.getCountryCode(app));
		// Started here so the queue is running before a download test taps a file.
		startTransferService();
		Intent intent = openFromDrawer(main, StringResourceIds.TITLE_CLOUD_UBOX);
		// Fragment number 4 is the screen the drawer entry opens in the container.
		assertEquals(4, intent.getIntExtra("intent_start_fragment", -1));
		container = Robolectric.buildActivity(ActivityContainer.class, intent).setup();
		// Found by the container's layout id, and shared with all helpers through `screen`.
		screen = (GUPlusBoxListFragment) container.get().getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);

		Intent promotion = shadowOf(app).getNextStartedActivity();
		assertEquals(GNotifyActivity.class.getName(), promotion.getComponent().getClassName());
		Activity notify = Robolectric.buildActivity(GNotifyActivity.class, promotion).setup().get();
		notify.findViewById(ViewIds.txt_close).performClick();
		assertTrue(notify.isFinishing());
		// Pausing and resuming plays the return to the screen after the promotion closes, which
		// leads on to the sign-in request.
		container.pause().resume();
	}

	/** Fills the sign-in screen the fragment started and taps the login button. */
	private GUBoxLoginActivity signIn(String password) throws Exception {
		// Takes the sign-in intent that the resumed screen started.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(GUBoxLoginActivity.class.getName(), intent.getComponent().getClassName());
		final GUBoxLoginActivity login = Robolectric.buildActivity(GUBoxLoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(ViewIds.edit_login_id)).setText(ID);
		((EditText) login.findViewById(ViewIds.edit_login_pwd)).setText(password);
		login.findViewById(ViewIds.btn_login).performClick();
		// Only the correct password is expected to close the login; a wrong one returns right
		// after the tap.
		if (PASSWORD.equals(password)) {
			waitFor("the signed-in login screen to close", new Callable<Boolean>() {
				public Boolean call() {
					return login.isFinishing();
				}
			});
			// The result is delivered between a pause and a resume, like a real return, so the
			// screen reacts to the sign-in.
			container.pause();
			shadowOf(container.get()).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
			container.resume();
		}
		return login;
	}

	private void click(ListView list, String name) {
		int position = positionOf(name);
		// Builds the row's view from the adapter and taps its body, then runs posted work; `name`
		// must be in the list or the position is -1.
		screen.adapter.getView(position, null, list).findViewById(ViewIds.item_rl_body).performClick();
		idle();
	}

	private ListView waitForListWith(final String name) throws Exception {
		waitFor("a list with " + name, new Callable<Boolean>() {
			public Boolean call() {
				return positionOf(name) >= 0;
			}
		});
		// The list is returned for helpers that click or scroll rows.
		return screen.listView;
	}

	private void waitForCount(final int count) throws Exception {
		waitFor(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return screen.adapter.getCount() == count;
			}
		});
	}

	private int positionOf(String name) {
		for (int i = 0; i < screen.adapter.getCount(); i++) {
			// Each adapter item is a cloud file entry, matched by its name; -1 when none matches.
			if (name.equals(((UBoxVideoFile) screen.adapter.getItem(i)).getNAME())) {
				return i;
			}
		}
		return -1;
	}

	private String text(int id) {
		return ((TextView) screen.getView().findViewById(id)).getText().toString();
	}

	private static void clearStatic(Class<?> owner, String name) throws Exception {
		// Sets a static field to null through reflection, for the singletons named in setup.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

}
