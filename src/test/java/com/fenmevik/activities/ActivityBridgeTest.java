package com.fenmevik.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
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
import static com.daltenex.videoplayerpro.Screens.waitForStartedActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.fenmevik.cloud.gombridge.list.GomBridgeListView;
import com.fenmevik.cloud.gombridge.list.GomBridgeServerListView;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.activities.fragments.GLoadingFragment;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.db.BridgeDbHelper;
import com.fenmevik.withgombridge.db.BridgeServerDao;
import com.fenmevik.withgombridge.json.GomBridgeItem;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;
import com.solnezo.common.player.AppConstants;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import server.gombridge.BridgePc;

/**
 * The PC bridge from the drawer, against the PC on this machine (server.gombridge.BridgePc): it
 * shares a folder of 22 videos and "movies/clip.mp4", asks for the password "secret" and is known
 * to the pairing service by the key 123456789.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBridgeTest {
	private static final String PASSWORD = "secret";
	private static final String LOADING = AppConstants.GOMBRIDGE_LAYOUT_NAMES[5];

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BridgePc pc;
	private byte[] video;
	private Application app;
	private ActivityBridge screen;

	@Before
	public void setUp() throws Exception {
		// The pairing service's name must lead to the replacement, never to the network.
		assertNotNull("run with -Djdk.net.hosts.file=stubs/hosts", System.getProperty("jdk.net.hosts.file"));
		assertEquals(BridgePc.PAIRING_ADDRESS, InetAddress.getByName("pairing-api.example").getHostAddress());
		File root = folder.newFolder("shared");
		File movies = new File(root, "movies");
		movies.mkdirs();
		video = new byte[300 * 1024];
		for (int i = 0; i < video.length; i++) {
			video[i] = (byte) (i * 31 + i / 7);
		}
		Files.write(new File(movies, "clip.mp4").toPath(), video);
		// Newest first, as the app asks: "movies", then v21 down to v00, which falls on page 2.
		long minute = 60000, start = System.currentTimeMillis() - 60 * minute;
		for (int i = 0; i < 22; i++) {
			File file = new File(root, String.format("v%02d.mp4", i));
			Files.write(file.toPath(), new byte[] { (byte) i });
			file.setLastModified(start + i * minute);
		}
		movies.setLastModified(start + 30 * minute);
		pc = new BridgePc("TestPC", root, PASSWORD, "123456789");
		pc.start();

		// A fresh process has no connected PC, loading dialog or open database yet.
		GomBridgeApi.clearServer();
		clearStatic(GLoadingFragment.class, "instance");
		clearStatic(BridgeDbHelper.class, "instance");
		clearStatic(BridgeServerDao.class, "helper");
		BridgeDbHelper.referenceCount = 0;

		app = RuntimeEnvironment.getApplication();
		// On Wi-Fi, as with a PC on the home network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000); // free space
	}

	@After
	public void tearDown() throws Exception {
		if (pc != null) {
			pc.stop();
		}
	}

	@Test
	public void pcFoundBySearchLogsInWithItsPassword() throws Exception {
		openBridgeFromStart();
		GomBridgeServerListView found = waitForFoundPc();
		GomBridgeServerItem item = found.getItem(0);
		assertEquals("127.0.0.1", item.getIp());
		assertEquals(String.valueOf(pc.port()), item.getPort());

		found.performItemClick(row(found, 0), 0, 0);
		enterPassword(PASSWORD);
		assertEquals(20, waitForFiles("v21.mp4").getCount());
	}

	@Test
	public void wrongPasswordShowsTheError() throws Exception {
		openBridgeFromStart();
		GomBridgeServerListView found = waitForFoundPc();
		found.performItemClick(row(found, 0), 0, 0);
		enterPassword("not-the-password");
		DialogFragment error = waitForDialog(screen, "DIALOG_CONFIRM_NOT_CORRECT_PASSWORD");
		assertEquals(screen.getString(StringResourceIds.txt_gombridge_not_correct_password),
				((TextView) error.getView().findViewById(ViewIds.textViewDialogMessage)).getText().toString());
	}

	@Test
	public void pcAddedByAddress() throws Exception {
		openBridgeFromStart();
		shadowOf(screen).clickMenuItem(ViewIds.action_add_new);
		waitForView(screen, ViewIds.layout_add_bridge_from_ip).performClick();
		((EditText) waitForView(screen, ViewIds.edit_ip1)).setText("127");
		((EditText) screen.findViewById(ViewIds.edit_ip2)).setText("0");
		((EditText) screen.findViewById(ViewIds.edit_ip3)).setText("0");
		((EditText) screen.findViewById(ViewIds.edit_ip4)).setText("1");
		((EditText) screen.findViewById(ViewIds.edit_port)).setText(String.valueOf(pc.port()));
		screen.findViewById(ViewIds.btn_done).performClick();
		enterPassword(PASSWORD);
		saveServerAs(screen, "Study PC");
		waitForFiles("v21.mp4");
		assertSaved("Study PC", "127.0.0.1");
	}

	@Test
	public void pcAddedByAccessKey() throws Exception {
		openBridgeFromStart();
		shadowOf(screen).clickMenuItem(ViewIds.action_add_new);
		waitForView(screen, ViewIds.layout_add_bridge_from_accesskey).performClick();
		((EditText) waitForView(screen, ViewIds.edit_pin1)).setText("123");
		((EditText) screen.findViewById(ViewIds.edit_pin2)).setText("456");
		((EditText) screen.findViewById(ViewIds.edit_pin3)).setText("789");
		screen.findViewById(ViewIds.btn_done).performClick();
		enterPassword(PASSWORD);
		saveServerAs(screen, "Office PC");
		waitForFiles("v21.mp4");
		assertSaved("Office PC", "127.0.0.1");
	}

	@Test
	public void foldersListInPagesOf20() throws Exception {
		connectBySearch();
		GomBridgeListView list = waitForFiles("v21.mp4");
		assertEquals(20, list.getCount());
		scrollToEnd(list);
		waitFor("the second page", () -> list.getCount() == 23 && positionOf(list, "v00.mp4") == 22);

		click(list, "movies");
		waitForFiles("clip.mp4");
	}

	@Test
	public void videoStreamsToThePlayer() throws Exception {
		connectBySearch();
		click(waitForFiles("movies"), "movies");
		click(waitForFiles("clip.mp4"), "clip.mp4");
		Intent play = waitForStartedActivity();
		assertEquals(GPlayerActivity.class.getName(), play.getComponent().getClassName());
		String url = play.getDataString();
		assertTrue(url, url.startsWith("http://127.0.0.1:" + pc.port() + "/"));

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestProperty("Range", "bytes=100000-");
		assertEquals(206, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			assertArrayEquals(Arrays.copyOfRange(video, 100000, video.length), readAll(in));
		}
	}

	@Test
	public void fileDownloadsThroughTheQueue() throws Exception {
		connectBySearch();
		click(waitForFiles("movies"), "movies");
		GomBridgeListView list = waitForFiles("clip.mp4");
		row(list, positionOf(list, "clip.mp4")).findViewById(ViewIds.rl_download).performClick();

		assertDownloaded(new File(AppConstants.GOM_PLAYER_DIR, "clip.mp4"), video);
	}

	/**
	 * From the launcher to the drawer's PC-bridge entry: the install prompt is answered with
	 * install, the first visit starts the tutorial, the services the app starts are started.
	 */
	private void openBridgeFromStart() throws Exception {
		Activity main = StartTest.launch();
		startTransferService();
		Intent prompt = openFromDrawer(main, StringResourceIds.TITLE_CLOUD_GOMBRIDGE);
		assertEquals(ActivityBridgeAlpha.class.getName(), prompt.getComponent().getClassName());
		ActivityController<ActivityBridgeAlpha> prompted = Robolectric.buildActivity(ActivityBridgeAlpha.class, prompt).setup();
		ActivityBridgeAlpha alpha = prompted.get();
		alpha.findViewById(ViewIds.btn_bridge_install).performClick();
		assertEquals("market://details?id=com.solnezo.gombridge", shadowOf(app).getNextStartedActivity().getDataString());
		prompted.pause().resume(); // back from the market
		assertEquals(ActivityBridgeAlpha.RESULT_INSTALLED, shadowOf(alpha).getResultCode());
		shadowOf(main).receiveResult(prompt, ActivityBridgeAlpha.RESULT_INSTALLED, null);

		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityBridge.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(ActivityBridge.class, intent).setup().get();
		idle();
		Intent tutorial = shadowOf(app).getNextStartedActivity(); // first visit only
		if (tutorial != null) {
			assertEquals(GomBridgeTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
		}
	}

	private void connectBySearch() throws Exception {
		openBridgeFromStart();
		GomBridgeServerListView found = waitForFoundPc();
		found.performItemClick(row(found, 0), 0, 0);
		enterPassword(PASSWORD);
	}

	private GomBridgeServerListView waitForFoundPc() throws Exception {
		final GomBridgeServerListView[] found = new GomBridgeServerListView[1];
		waitFor("the PC found by the search", () -> {
			View layout = screen.findViewById(ViewIds.layout_bridge_list_connectable);
			found[0] = layout == null ? null : (GomBridgeServerListView) findChild((ViewGroup) layout, GomBridgeServerListView.class);
			return found[0] != null && found[0].getCount() > 0 && "TestPC".equals(found[0].getItem(0).getName());
		});
		return found[0];
	}

	private void enterPassword(String password) throws Exception {
		waitForView(screen, ViewIds.edit_pw);
		waitFor("the login to finish", () -> screen.getSupportFragmentManager().findFragmentByTag(LOADING) == null);
		((EditText) screen.findViewById(ViewIds.edit_pw)).setText(password);
		screen.findViewById(ViewIds.btn_done).performClick();
		idle();
	}

	private void assertSaved(String name, String ip) {
		Cursor saved = BridgeServerDao.queryAllSorted(screen, null);
		try {
			while (saved.moveToNext()) {
				if (name.equals(saved.getString(saved.getColumnIndex("name")))) {
					assertEquals(ip, saved.getString(saved.getColumnIndex("ip")));
					return;
				}
			}
			fail(name + " not among the saved PCs");
		} finally {
			saved.close();
		}
	}

	private GomBridgeListView waitForFiles(final String name) throws Exception {
		final GomBridgeListView[] found = new GomBridgeListView[1];
		waitFor("a list with " + name, () -> {
			View content = screen.findViewById(ViewIds.rl_content);
			found[0] = content == null ? null : (GomBridgeListView) findChild((ViewGroup) content, GomBridgeListView.class);
			return found[0] != null && positionOf(found[0], name) >= 0;
		});
		return found[0];
	}

	private void click(GomBridgeListView list, String name) throws Exception {
		int position = positionOf(list, name);
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/** Lays the list out as on a tall screen, so that its last row shows and the list scrolls there. */
	private static void scrollToEnd(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		list.setSelection(list.getCount() - 1);
		idle();
	}

	private static int positionOf(GomBridgeListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			GomBridgeItem item = list.getItemAtPosition(i);
			if (item != null && name.equals(item.getName())) {
				return i;
			}
		}
		return -1;
	}

	private static void clearStatic(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

}
