/*
 * Drives the WebDAV screens end to end against a real Tomcat WebDAV server. setUp starts the
 * server on a free loopback port. It serves a temporary tree, root/dav/movies/drama, holding a 200
 * KiB patterned video and a one-cue subtitle, all behind basic authentication. Most tests follow
 * the same path: openWebDavFromStart launches the app, starts the transfer service and opens
 * ActivityWebDAV from the drawer; logIn types the address and credentials; saveServerAs stores the
 * site; and waitForListWith with click walks the folders. The screen, the transfer-service
 * controller and the server are fields that tearDown releases after each test.
 */
package com.fenmevik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.daltenex.videoplayerpro.Screens.saveServerAs;
import static com.daltenex.videoplayerpro.Screens.waitForView;
import static com.daltenex.videoplayerpro.Screens.assertDownloaded;
import static com.daltenex.videoplayerpro.Screens.startTransferService;
import static com.daltenex.videoplayerpro.Screens.openFromDrawer;
import static com.daltenex.videoplayerpro.Screens.findChild;
import static com.daltenex.videoplayerpro.Screens.idle;
import static com.daltenex.videoplayerpro.Screens.row;
import static com.daltenex.videoplayerpro.Screens.waitFor;
import static com.daltenex.videoplayerpro.Screens.waitForDialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.filelist.dao.PlaybackItem;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.streaming.webdav.list.WebDAVListView;
import com.fenmevik.streaming.webdav.list.WebDAVServerListView;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;

import org.apache.catalina.authenticator.BasicAuthenticator;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.servlets.WebdavServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.LoginConfig;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The WebDAV screens from the program's start against a WebDAV server on this machine (Tomcat's
 * WebdavServlet on 127.0.0.1 with basic authentication), its address typed as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityWebDAVTest {
	private static final String USER = "viewer";
	private static final String PASSWORD = "secret";
	/**
	 * One SubRip cue; the tests compare the subtitle file handed to the player with this exact
	 * text, so the server must return it byte for byte.
	 */
	private static final String SUBTITLE = "1\n00:00:01,000 --> 00:00:02,000\nhello\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Tomcat server;
	/**
	 * Base URL ending in /dav/; playsVideoWithItsSubtitle rebuilds the expected stream URL from
	 * it.
	 */
	private String address;
	private byte[] video;
	private Application app;
	private ActivityWebDAV screen;
	private ServiceController<TransferService> transfers;

	@Before
	public void setUp() throws Exception {
		// The tree is root/dav/movies/drama; the server's document base is root, so the URL path
		// /dav/ is the first folder the screen lists, and it shows movies.
		File drama = new File(folder.newFolder("root"), "dav/movies/drama");
		drama.mkdirs();
		// Each byte depends on its index (for i = 7, 7 * 31 + 1 = 218), so the downloaded copy
		// matches only if every byte arrives in order, not merely the same length.
		video = new byte[200 * 1024];
		for (int i = 0; i < video.length; i++) {
			video[i] = (byte) (i * 31 + i / 7);
		}
		Files.write(new File(drama, "clip.mp4").toPath(), video);
		Files.write(new File(drama, "clip.srt").toPath(), SUBTITLE.getBytes(StandardCharsets.UTF_8));

		server = new Tomcat();
		server.setBaseDir(folder.newFolder("tomcat").getAbsolutePath());
		Connector connector = new Connector();
		// Port 0 lets the OS pick a free port; the real port is read with getLocalPort only after
		// start has bound it.
		connector.setPort(0);
		connector.setProperty("address", "127.0.0.1");
		server.setConnector(connector);
		// drama's parent is movies, its parent is dav, and getParent of dav is the root folder, so
		// the context at path "" serves root and /dav/movies/drama/clip.mp4 maps to the file
		// written above.
		org.apache.catalina.Context dav = server.addContext("", drama.getParentFile().getParentFile().getParent());
		// PROPFIND with depth 1 lists a folder, which Tomcat allows only with listings on.
		Tomcat.addServlet(dav, "webdav", new WebdavServlet()).addInitParameter("listings", "true");
		dav.addServletMappingDecoded("/*", "webdav");
		Tomcat.addDefaultMimeTypeMappings(dav);
		dav.addMimeMapping("srt", "application/x-subrip");
		// Every path needs the viewer role through basic authentication, checked by the valve
		// added below; wrongPasswordShowsRetry depends on this to be refused.
		dav.setLoginConfig(new LoginConfig("BASIC", "dav", null, null));
		SecurityConstraint constraint = new SecurityConstraint();
		constraint.addAuthRole("viewer");
		SecurityCollection everything = new SecurityCollection();
		everything.addPattern("/*");
		constraint.addCollection(everything);
		dav.addConstraint(constraint);
		dav.addSecurityRole("viewer");
		dav.getPipeline().addValve(new BasicAuthenticator());
		server.addUser(USER, PASSWORD);
		server.addRole(USER, "viewer");
		server.start();
		address = "http://127.0.0.1:" + connector.getLocalPort() + "/dav/";

		// Each test is a fresh process: the saved-site store is opened anew.
		Field store = GlobalDataStore.class.getDeclaredField("instance");
		store.setAccessible(true);
		// Clearing the static singleton makes the next GlobalDataStore access build a new store,
		// so sites saved by an earlier test in the same JVM do not show up;
		// reconnectsFromSavedSite counts exactly one.
		store.set(null, null);
		app = RuntimeEnvironment.getApplication();
		// On Wi-Fi, as with a server on the home network, with room on the storage.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() throws Exception {
		// Null unless openWebDavFromStart ran, so a test that failed earlier does not throw here.
		if (transfers != null) {
			transfers.destroy();
		}
		// The TemporaryFolder rule deletes its folders after @After, so the server is stopped and
		// destroyed while its base and document folders still exist.
		server.stop();
		server.destroy();
	}

	@Test
	public void logsInAndBrowsesTwoLevels() throws Exception {
		openWebDavFromStart();
		logIn(PASSWORD);
		saveServerAs(screen, "Home DAV");
		click(waitForListWith("movies"), "movies");
		click(waitForListWith("drama"), "drama");
		waitForListWith("clip.mp4");
		// The path label shows the location relative to the server address, without the leading
		// /dav/.
		assertEquals("movies/drama", ((TextView) screen.findViewById(ViewIds.txt_path)).getText().toString());
	}

	@Test
	public void playsVideoWithItsSubtitle() throws Exception {
		openWebDavFromStart();
		logIn(PASSWORD);
		saveServerAs(screen, "Home DAV");
		click(waitForListWith("movies"), "movies");
		click(waitForListWith("drama"), "drama");

		click(waitForListWith("clip.mp4"), "clip.mp4");
		// The tap does not play in this screen; it starts another activity, read back from the
		// shadow's queue of started intents.
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.fenmevik.gomplayer.PLAY_VIDEO", play.getAction());
		assertEquals(address.replace("http://", "http://" + USER + ":" + PASSWORD + "@") + "movies/drama/clip.mp4",
				play.getDataString());
		// The extra is a local file path, so the screen has fetched clip.srt from the server
		// before starting the player.
		String subtitle = play.getStringExtra(screen.getString(StringResourceIds.KEY_SUBTITLE_PATH));
		assertEquals(SUBTITLE, new String(Files.readAllBytes(new File(subtitle).toPath()), StandardCharsets.UTF_8));

		// On mobile data the user confirms first, and the subtitle still goes with the video.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
				true, NetworkInfo.State.CONNECTED);
		// Set by reflection so that getTypeName reports MOBILE along with the mobile type number.
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
		click(waitForListWith("clip.mp4"), "clip.mp4");
		// The confirmation must be accepted with OK before the next player intent appears in the
		// queue.
		waitForDialog(screen, "DIALOG_CONFIRM_ALERT_3G").getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		subtitle = shadowOf(screen).getNextStartedActivity().getStringExtra(screen.getString(StringResourceIds.KEY_SUBTITLE_PATH));
		assertEquals(SUBTITLE, new String(Files.readAllBytes(new File(subtitle).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void downloadsFileThroughQueue() throws Exception {
		openWebDavFromStart();
		logIn(PASSWORD);
		saveServerAs(screen, "Home DAV");
		click(waitForListWith("movies"), "movies");
		click(waitForListWith("drama"), "drama");
		WebDAVListView list = waitForListWith("clip.mp4");

		int position = positionOf(list, "clip.mp4");
		// The long-click listener is called directly with the row's view and with the position as
		// both position and id, as a long press on that row would.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
		DialogFragment menu = waitForDialog(screen, "DIALOG_CHOOSER_LONG_CLICK");
		ListView choices = (ListView) menu.getView().findViewById(ViewIds.ly_dialog_list);
		choices.performItemClick(row(choices, 1), 1, 1); // Download

		// The file lands under its server name in the app's default storage folder, and its bytes
		// must equal video; the transfer service started in openWebDavFromStart does the work.
		assertDownloaded(new File(CommonUtil.getDefaultStoragePath(app), "clip.mp4"), video);
	}

	@Test
	public void reconnectsFromSavedSite() throws Exception {
		openWebDavFromStart();
		logIn(PASSWORD);
		saveServerAs(screen, "Home DAV");
		waitForListWith("movies");

		// Disconnect asks first; OK returns the screen to its form with the recent-sites list.
		shadowOf(screen).clickMenuItem(ViewIds.action_disconnect);
		waitForDialog(screen, "DIALOG_CONFIRM_ALERT_DISCONNECT").getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		ViewGroup recent = (ViewGroup) waitForView(screen, ViewIds.ll_webdev_list_recent);
		WebDAVServerListView sites = (WebDAVServerListView) findChild(recent, WebDAVServerListView.class);
		assertEquals(1, sites.getCount());
		// getPath holds the name given in saveServerAs, not the address.
		assertEquals("Home DAV", sites.getSite(0).getPath());

		// Tapping the saved site reconnects without logIn; seeing movies again shows the stored
		// credentials passed authentication.
		sites.performItemClick(row(sites, 0), 0, 0);
		waitForListWith("movies");
	}

	@Test
	public void wrongPasswordShowsRetry() throws Exception {
		openWebDavFromStart();
		// Tomcat refuses this password, and the screen shows its retry dialog with the
		// connect-retry message instead of a list.
		logIn("not-the-password");
		DialogFragment error = waitForDialog(screen, "DIALOG_CONFIRM_ALERT_DOWNLOAD_RETRY");
		assertEquals(screen.getString(StringResourceIds.txt_webdav_connect_retry),
				((TextView) error.getView().findViewById(ViewIds.textViewDialogMessage)).getText().toString());
	}

	/** From the launcher to the drawer's WebDAV entry; the services the app starts are started. */
	private void openWebDavFromStart() throws Exception {
		// The drawer entry only yields an intent, which is checked and then used to build
		// ActivityWebDAV directly; the transfer service is running before any download is queued.
		Activity main = StartTest.launch();
		transfers = startTransferService();
		Intent intent = openFromDrawer(main, StringResourceIds.TITLE_WEBDAV);
		assertEquals(ActivityWebDAV.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(ActivityWebDAV.class, intent).setup().get();
		idle();
	}

	/**
	 * Fills the server, user and password fields and taps connect. Only the first field is waited
	 * for, and the others are read at once after it; callers wait for the list or a dialog
	 * themselves.
	 */
	private void logIn(String password) throws Exception {
		((EditText) waitForView(screen, ViewIds.edit_webdab_server)).setText(address);
		((EditText) screen.findViewById(ViewIds.edit_webdab_userid)).setText(USER);
		((EditText) screen.findViewById(ViewIds.edit_webdab_password)).setText(password);
		screen.findViewById(ViewIds.btn_webdav_connect).performClick();
	}

	/**
	 * Polls through waitFor until the list view under rl_content holds a row named name, then
	 * returns that view; the one-element array carries the view out of the anonymous Callable,
	 * which can only capture final locals.
	 */
	private WebDAVListView waitForListWith(final String name) throws Exception {
		final WebDAVListView[] found = new WebDAVListView[1];
		waitFor("a list with " + name, new Callable<Boolean>() {
			public Boolean call() {
				View content = screen.findViewById(ViewIds.rl_content);
				// rl_content may not exist yet while the screen is still connecting, so null is
				// kept rather than searched.
				found[0] = content == null ? null : (WebDAVListView) findChild((ViewGroup) content, WebDAVListView.class);
				return found[0] != null && positionOf(found[0], name) >= 0;
			}
		});
		return found[0];
	}

	/**
	 * Clicks the row for name, then idles so the folder change or player start it triggers has
	 * run; name must be listed, since positionOf returns -1 otherwise.
	 */
	private void click(WebDAVListView list, String name) throws Exception {
		int position = positionOf(list, name);
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/**
	 * Linear search comparing each item's file path with name, which in these lists is the bare
	 * entry name such as movies or clip.mp4; returns the first match or -1, skipping null items.
	 */
	private static int positionOf(WebDAVListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			PlaybackItem item = list.getItemAtPosition(i);
			if (item != null && name.equals(item.getFilePath())) {
				return i;
			}
		}
		return -1;
	}

}
