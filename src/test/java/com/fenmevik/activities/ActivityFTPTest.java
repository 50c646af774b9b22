/*
 * Drives the FTP browsing screen end to end under Robolectric against an embedded Apache FtpServer
 * listening on loopback. setUp writes a small served tree, starts the server on a free port,
 * resets the app's static FTP state and reports a Wi-Fi connection. Each test first calls
 * openFtpFromStart, which sets the screen field that every helper reads. It then calls logIn,
 * which types the recorded port, and polls with waitForListWith until the expected names appear
 * before clicking them.
 */
package com.fenmevik.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.daltenex.videoplayerpro.Screens.saveServerAs;
import static com.daltenex.videoplayerpro.Screens.waitForView;
import static com.daltenex.videoplayerpro.Screens.assertDownloaded;
import static com.daltenex.videoplayerpro.Screens.startTransferService;
import static com.daltenex.videoplayerpro.Screens.openFromDrawer;
import static com.daltenex.videoplayerpro.Screens.findChild;
import static com.daltenex.videoplayerpro.Screens.idle;
import static com.daltenex.videoplayerpro.Screens.readAll;
import static com.daltenex.videoplayerpro.Screens.row;
import static com.daltenex.videoplayerpro.Screens.waitFor;
import static com.daltenex.videoplayerpro.Screens.waitForDialog;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.streaming.ftp.list.FTPListView;
import com.fenmevik.streaming.ftp.list.FTPServerListView;
import com.solnezo.common.player.AppConstants;
import com.solnezo.common.service.GFTPService;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The FTP screens from the program's start against an FTP server on this machine (Apache
 * FtpServer on 127.0.0.1), typed into the login form as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFTPTest {
	/**
	 * The only account saved on the server; logIn always types this user name, so passing a
	 * different password is how a failed login is produced.
	 */
	private static final String USER = "viewer";
	private static final String PASSWORD = "secret";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FtpServer server;
	/**
	 * Filled in from the running listener, because setPort(0) lets the system choose the port.
	 */
	private int port;
	/**
	 * Kept so the download and the HTTP range response can be compared byte for byte with what was
	 * served.
	 */
	private byte[] video;
	private Application app;
	/**
	 * Null until openFtpFromStart runs, so tests must call it before any other helper.
	 */
	private ActivityFTP screen;

	@Before
	public void setUp() throws Exception {
		File root = folder.newFolder("ftproot");
		File movies = new File(root, "movies");
		movies.mkdirs();
		// 300 * 1024 = 307200 bytes, enough for a range starting at offset 100000 to return a
		// sizeable tail.
		video = new byte[300 * 1024];
		for (int i = 0; i < video.length; i++) {
			// A varying pattern, so a body that is shifted or cut short fails the array
			// comparison; for example i = 8 gives 248 + 1 = 249, stored as the byte -7.
			video[i] = (byte) (i * 31 + i / 7);
		}
		Files.write(new File(movies, "clip.mp4").toPath(), video);
		// The subtitle shares the base name of clip.mp4; playsVideoThroughProxy expects this exact
		// text behind the subtitle path that the play intent carries.
		Files.write(new File(movies, "clip.smi").toPath(), "<SAMI><BODY>hello</BODY></SAMI>".getBytes(StandardCharsets.UTF_8));

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 asks the system for any free port, so runs do not collide over a fixed number.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(USER);
		user.setPassword(PASSWORD);
		// With the home directory at root, the client's top level lists movies, and the path label
		// reads "/" there.
		user.setHomeDirectory(root.getAbsolutePath());
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		// Read only after start(), once the listener is bound and knows its actual port.
		port = ((DefaultFtpServer) server).getListener("default").getPort();

		// The FTP state and the saved-sites store are static: a fresh process starts without them.
		ReflectionHelpers.setStaticField(GlobalDataStore.class, "instance", null);
		ActivityFTP.currentPath = null;
		ActivityFTP.ftpClient = null;
		// The stack is left holding a single empty string, the state every test begins browsing
		// from.
		ActivityFTP.pathStack.clear();
		ActivityFTP.pathStack.push("");

		app = RuntimeEnvironment.getApplication();
		// On Wi-Fi, as with a server on the home network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() {
		// Each test starts its own server in setUp, so stopping it here frees the port and the
		// threads between tests.
		server.stop();
	}

	@Test
	public void logsInAndBrowsesIntoFolder() throws Exception {
		openFtpFromStart();
		logIn(PASSWORD);
		saveServerAs(screen, "Home FTP");
		FTPListView list = waitForListWith("movies");

		click(list, "movies");
		waitForListWith("clip.mp4");
		// One click into movies must update the path label to the folder's absolute path.
		assertEquals("/movies", ((TextView) screen.findViewById(ViewIds.txt_path)).getText().toString());
	}

	@Test
	public void playsVideoThroughProxy() throws Exception {
		// The list takes a file named just like a video extension, without a dot, as a video.
		Files.write(new File(folder.getRoot(), "ftproot/movies/mkv").toPath(), new byte[] { 1 });
		openFtpFromStart();
		logIn(PASSWORD);
		saveServerAs(screen, "Home FTP");
		click(waitForListWith("movies"), "movies");

		click(waitForListWith("clip.mp4"), "clip.mp4");
		// Popping the started intent here means the later call for mkv sees only the intent from
		// that tap.
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.fenmevik.gomplayer.PLAY_VIDEO", play.getAction());
		String url = play.getDataString();
		// Playback goes through a local HTTP address rather than an ftp URL.
		assertTrue(url, url.startsWith("http://127.0.0.1:"));
		String subtitle = play.getStringExtra(screen.getString(StringResourceIds.KEY_SUBTITLE_PATH));
		assertEquals("<SAMI><BODY>hello</BODY></SAMI>", new String(Files.readAllBytes(new File(subtitle).toPath()), StandardCharsets.UTF_8));

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// An open-ended range from offset 100000; with 307200 bytes the server must answer 206
		// with "bytes 100000-307199/307200" and send the remaining 207200 bytes.
		connection.setRequestProperty("Range", "bytes=100000-");
		assertEquals(206, connection.getResponseCode());
		assertEquals("bytes 100000-" + (video.length - 1) + "/" + video.length, connection.getHeaderField("Content-Range"));
		try (InputStream in = connection.getInputStream()) {
			assertArrayEquals(Arrays.copyOfRange(video, 100000, video.length), readAll(in));
		}

		click(waitForListWith("mkv"), "mkv");
		assertEquals("com.fenmevik.gomplayer.PLAY_VIDEO", shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void downloadsFileThroughQueue() throws Exception {
		openFtpFromStart();
		logIn(PASSWORD);
		saveServerAs(screen, "Home FTP");
		click(waitForListWith("movies"), "movies");
		FTPListView list = waitForListWith("clip.mp4");

		int position = positionOf(list, "clip.mp4");
		// The long-click listener is called directly with the row's view, as a long press would
		// call it.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
		DialogFragment menu = waitForDialog(screen, "DIALOG_CHOOSER_LONG_CLICK");
		ListView choices = (ListView) menu.getView().findViewById(ViewIds.ly_dialog_list);
		choices.performItemClick(row(choices, 1), 1, 1); // Download

		// The file in the player directory must match the served bytes exactly.
		assertDownloaded(new File(AppConstants.GOM_PLAYER_DIR, "clip.mp4"), video);
	}

	@Test
	public void reconnectsFromSavedSite() throws Exception {
		openFtpFromStart();
		logIn(PASSWORD);
		saveServerAs(screen, "Home FTP");
		click(waitForListWith("movies"), "movies");
		waitForListWith("clip.mp4");

		// Disconnecting asks for confirmation first, and pressing OK shows the saved-site list.
		shadowOf(screen).clickMenuItem(ViewIds.action_disconnect);
		waitForDialog(screen, "confirm_dlg").getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		ViewGroup recent = (ViewGroup) waitForView(screen, ViewIds.ll_ftp_list_recent);
		FTPServerListView sites = (FTPServerListView) findChild(recent, FTPServerListView.class);
		assertEquals(1, sites.getCount());
		// The site is stored under the name given to saveServerAs, which getPath returns here.
		assertEquals("Home FTP", sites.getSiteData(0).getPath());

		// The next login starts at the root, as the first one does, and Back returns to it.
		sites.performItemClick(row(sites, 0), 0, 0);
		// After reconnecting, movies is listed again, so the session starts at the root and not in
		// the folder left earlier.
		click(waitForListWith("movies"), "movies");
		waitForListWith("clip.mp4");
		// Back is sent as a down and up pair, as a real key press would be.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitForListWith("movies");
		assertEquals("/", ((TextView) screen.findViewById(ViewIds.txt_path)).getText().toString());

		// A second site may not be renamed to the first one's name: the error shows and it keeps its own.
		shadowOf(screen).clickMenuItem(ViewIds.action_disconnect);
		waitForDialog(screen, "confirm_dlg").getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		// Using "localhost" as the host creates a second saved site for the same server.
		logIn("localhost", PASSWORD);
		saveServerAs(screen, "Other FTP");
		waitForListWith("movies");
		shadowOf(screen).clickMenuItem(ViewIds.action_disconnect);
		waitForDialog(screen, "confirm_dlg").getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		sites = (FTPServerListView) findChild((ViewGroup) waitForView(screen, ViewIds.ll_ftp_list_recent), FTPServerListView.class);
		// Finds Other FTP's index without relying on the order of the list.
		int other = "Other FTP".equals(sites.getSiteData(0).getPath()) ? 0 : 1;
		sites.getOnItemLongClickListener().onItemLongClick(sites, row(sites, other), other, other);
		ListView choices = (ListView) waitForDialog(screen, "DIALOG_CHOOSER_LONG_CLICK").getView().findViewById(ViewIds.ly_dialog_list);
		choices.performItemClick(row(choices, 1), 1, 1); // Rename
		View rename = waitForDialog(screen, "DIALOG_EDITTEXT_SERVER_RENAME").getView();
		((EditText) rename.findViewById(ViewIds.dialog_edit)).setText("Home FTP");
		// Submitting a name that is already taken must show the same-name message in confirm_dlg
		// instead of renaming the site.
		rename.findViewById(ViewIds.buttonNegative).performClick();
		assertEquals(screen.getString(StringResourceIds.txt_gombridge_same_name),
				((TextView) waitForDialog(screen, "confirm_dlg").getView().findViewById(ViewIds.textViewDialogMessage)).getText().toString());
		// The site keeps its earlier name after the rejected rename.
		assertEquals("Other FTP", sites.getSiteData(other).getPath());
	}

	@Test
	public void wrongPasswordShowsRetry() throws Exception {
		openFtpFromStart();
		logIn("not-the-password");
		// A rejected login shows confirm_dlg with the retry message and no file list.
		DialogFragment error = waitForDialog(screen, "confirm_dlg");
		assertEquals(screen.getString(StringResourceIds.txt_ftp_connect_retry),
				((TextView) error.getView().findViewById(ViewIds.textViewDialogMessage)).getText().toString());
	}

	/** From the launcher to the drawer's FTP entry; the services the app starts are started. */
	private void openFtpFromStart() throws Exception {
		Activity main = StartTest.launch();
		startTransferService();
		// Android binds GFTPService when the list asks for it; Robolectric needs the binder given.
		GFTPService proxyService = Robolectric.buildService(GFTPService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GFTPService.class),
				proxyService.onBind(new Intent(app, GFTPService.class)));

		Intent intent = openFromDrawer(main, StringResourceIds.TITLE_FTP);
		// The drawer's intent must target ActivityFTP, and the screen is then built from that same
		// intent.
		assertEquals(ActivityFTP.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(ActivityFTP.class, intent).setup().get();
		// Runs the work the setup posted to the main looper, so the login form exists before logIn
		// looks for it.
		idle();
	}

	private void logIn(String password) throws Exception {
		// Loopback matches the address the listener binds to in setUp.
		logIn("127.0.0.1", password);
	}

	private void logIn(String host, String password) throws Exception {
		((EditText) waitForView(screen, ViewIds.edit_ftp_server)).setText(host);
		((EditText) screen.findViewById(ViewIds.edit_ftp_port)).setText(String.valueOf(port));
		// Passive mode is selected before connecting.
		screen.findViewById(ViewIds.radio_passive).performClick();
		((EditText) screen.findViewById(ViewIds.edit_ftp_userid)).setText(USER);
		((EditText) screen.findViewById(ViewIds.edit_ftp_password)).setText(password);
		screen.findViewById(ViewIds.btn_ftp_connect).performClick();
	}

	private FTPListView waitForListWith(final String name) throws Exception {
		// The one-element array lets the anonymous Callable hand back the list it found, because
		// captured locals must be effectively final.
		final FTPListView[] found = new FTPListView[1];
		waitFor("a list with " + name, new Callable<Boolean>() {
			public Boolean call() {
				View content = screen.findViewById(ViewIds.rl_content);
				// rl_content can be missing while the screen is still changing, and the lookup
				// then yields null instead of failing.
				found[0] = content == null ? null : (FTPListView) findChild((ViewGroup) content, FTPListView.class);
				// Only true once the list actually contains the name, so waitFor keeps polling
				// through loading and directory changes.
				return found[0] != null && positionOf(found[0], name) >= 0;
			}
		});
		return found[0];
	}

	private void click(FTPListView list, String name) throws Exception {
		int position = positionOf(list, name);
		list.performItemClick(row(list, position), position, position);
		// Runs the work the click posted, such as starting a listing or an activity, before the
		// caller checks its effects.
		idle();
	}

	private static int positionOf(FTPListView list, String name) {
		// A linear scan by exact name that skips null items and returns -1 when the name is
		// absent.
		for (int i = 0; i < list.getCount(); i++) {
			FTPFile file = list.getItemAtPosition(i);
			if (file != null && name.equals(file.getName())) {
				return i;
			}
		}
		return -1;
	}

}
