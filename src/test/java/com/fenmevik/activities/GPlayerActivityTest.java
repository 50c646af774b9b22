/*
 * Exercises GPlayerActivity through PlayerRig, which builds the player from an intent with a
 * chosen decoder, HW or SW. rig.play is used where playback is expected at once, and rig.start
 * where a dialog comes first. Files come from PlayerRig.movie with a given length; saved registers
 * them in the play-info database with a stored position, and serve offers them over loopback HTTP.
 * Tests move time with idle and runUntil and read the player's fields directly. tearDown frees the
 * current player and server, and it is also called inside tests that make several players, each
 * with a new PlayerRig.
 */
package com.fenmevik.activities;

import static com.fenmevik.activities.PlayerRig.idle;
import static com.fenmevik.activities.PlayerRig.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.R;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.widget.PlayerWidgetProvider;
import com.solnezo.common.data.IntPair;
import com.solnezo.common.player.PlayerSettings;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * GPlayerActivity's playback jobs, the player started as the local list starts it (PlayerRig) or
 * by the PLAY_VIDEO intent other screens send; mostly on the hardware decoder, whose position
 * follows Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GPlayerActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Replaced with a new PlayerRig for each player a test creates, since tearDown acts on the
	 * player the rig last held.
	 */
	private PlayerRig rig = new PlayerRig();
	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
		if (rig.player != null && !rig.player.isDestroyed()) {
			// Skipped when the player was already destroyed, for example by a close the test
			// performed.
			rig.controller.pause().stop().destroy();
		}
		// glPlayer exists only on the SW path and is released separately.
		if (rig.player != null && rig.player.glPlayer != null) {
			rig.player.glPlayer.release();
		}
	}

	@Test
	public void settingChoosesTheDecoderAndThePlayerSwitchesIt() throws Exception {
		// A 60000 ms file on the HW decoder: mediaPlayer plays and glPlayer stays null.
		GPlayerActivity player = rig.play(PlayerRig.listIntent(PlayerRig.movie(folder.newFile("a.mp4"), 60000)), PlayerRig.HW);
		assertTrue(player.mediaPlayer.isPlaying());
		assertNull(player.glPlayer);
		assertEquals("HW", player.decoderLabel.getText().toString());
		idle(1000);
		int before = player.getCurrentPosition();

		player.decoderLabel.performClick();
		choose(player, "DIALOG_CHOOSER_CHANGE_DECODER", PlayerRig.SW);
		// The new glPlayer is awaited first; it plays only after surfaces are created on the decor
		// view.
		runUntil(() -> player.glPlayer != null);
		PlayerRig.createSurfaces(player.getWindow().getDecorView());
		runUntil(() -> player.glPlayer.isPlaying());
		assertNull(player.mediaPlayer);
		assertEquals("SW", player.decoderLabel.getText().toString());
		// The position carries over the switch within 500 ms: with before near 1000 ms, SW must
		// resume at 500 ms or later.
		assertTrue(player.getCurrentPosition() >= before - 500);
	}

	@Test
	public void playButtonSeekBarAndSeekButtons() throws Exception {
		// A seek interval of 20 makes next and previous move by 20000 ms, as the asserts below
		// expect.
		PlayerSettings.setSeekIntervalTime(app, 20);
		GPlayerActivity player = rig.play(PlayerRig.listIntent(PlayerRig.movie(folder.newFile("a.mp4"), 120000)), PlayerRig.HW);
		View play = player.findViewById(R.id.btn_play);
		play.performClick();
		int paused = player.getCurrentPosition();
		idle(500);
		assertFalse(player.mediaPlayer.isPlaying());
		// While paused, the clock moves 500 ms but the position does not.
		assertEquals(paused, player.getCurrentPosition());
		play.performClick();
		idle(500);
		assertTrue(player.getCurrentPosition() >= paused + 500);

		int width = PlayerRig.dragToMiddle(player.seekBar);
		// The tolerance is one pixel's share of the 120000 ms plus 300 ms; a 600-pixel bar gives
		// 120000 / 600 + 300 = 500 ms around 60000.
		assertEquals(60000, player.getCurrentPosition(), 120000 / width + 300);
		assertTrue(player.mediaPlayer.isPlaying());

		int at = player.getCurrentPosition();
		player.findViewById(R.id.btn_next).performClick();
		idle(200);
		assertEquals(at + 20000, player.getCurrentPosition(), 500);
		at = player.getCurrentPosition();
		player.findViewById(R.id.btn_previous).performClick();
		idle(200);
		assertEquals(at - 20000, player.getCurrentPosition(), 500);
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void resumesFromTheSavedPositionAndSavesItOnExit() throws Exception {
		File movie = saved(PlayerRig.movie(folder.newFile("a.mp4"), 60000), 20000);
		GPlayerActivity player = rig.play(PlayerRig.listIntent(movie), PlayerRig.HW);
		runUntil(() -> player.getCurrentPosition() >= 20000);
		idle(1000);
		assertTrue(player.getCurrentPosition() < 23000);
		int at = player.getCurrentPosition();
		player.findViewById(R.id.btn_player_close).performClick();
		assertTrue(player.isFinishing());
		// Closing writes the current position for the file's path; the stored value must lie
		// within 200 ms of the last position read.
		assertEquals(at, DbUtil.getPlayTimeByPath(PlayInfoDbHelper.getInstance(app).getDatabase(), movie.getPath()), 200);
	}

	@Test
	public void startActionAskLetsTheUserResume() throws Exception {
		// With this start action the player does not play until DIALOG_CONFIRM_PLAY_START_ACTION
		// is answered; OK then plays from the saved 20000 ms.
		PlayerSettings.setStartAction(app, 2);
		File movie = saved(PlayerRig.movie(folder.newFile("a.mp4"), 60000), 20000);
		GPlayerActivity player = rig.start(PlayerRig.listIntent(movie), PlayerRig.HW);
		idle(1000);
		assertFalse(player.mediaPlayer.isPlaying());
		dialog(player, "DIALOG_CONFIRM_PLAY_START_ACTION").getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		runUntil(() -> player.mediaPlayer.isPlaying() && player.getCurrentPosition() >= 20000);
	}

	@Test
	public void postPlayActionsWhenAFileEnds() throws Exception {
		// Two 2500 ms files in one folder, so each ends after a few seconds of clock.
		File a = saved(PlayerRig.movie(folder.newFile("a.mp4"), 2500), 0);
		File b = saved(PlayerRig.movie(folder.newFile("b.mp4"), 2500), 0);
		// The post-play setting is stored as the integer parsed from the string picked out of this
		// array by index.
		String[] flags = app.getResources().getStringArray(R.array.flag_post_action);
		// next file (from a), random of the others and repeat the folder (from the last file b)
		for (int action : new int[] { 2, 4, 3 }) {
			// a is the first file and b the last; next goes from a to b, while random and folder
			// repeat go from b to a, the only other file.
			GPlayerActivity player = playToTheEnd(action == 2 ? a : b, flags[action]);
			String next = action == 2 ? b.getPath() : a.getPath();
			// The player changes file in place, and its new mediaPlayer needs surfaces before it
			// plays.
			runUntil(() -> next.equals(player.filePath) && player.mediaPlayer != null);
			PlayerRig.createSurfaces(player.getWindow().getDecorView());
			runUntil(() -> player.mediaPlayer.isPlaying());
			tearDown();
		}
		GPlayerActivity replay = playToTheEnd(a, flags[1]);
		runUntil(() -> replay.mediaPlayer != null);
		PlayerRig.createSurfaces(replay.getWindow().getDecorView());
		runUntil(() -> replay.mediaPlayer.isPlaying());
		// flags[1] reopens a itself from its start, under 1500 ms into the 2500 ms file.
		assertTrue(replay.getCurrentPosition() < 1500);
		assertEquals(a.getPath(), replay.filePath);
		tearDown();
		GPlayerActivity back = playToTheEnd(a, flags[0]);
		runUntil(() -> back.isFinishing());
	}

	@Test
	public void longPressOnPreviousAndNextPlaysTheAdjacentFile() throws Exception {
		File a = saved(PlayerRig.movie(folder.newFile("a.mp4"), 60000), 0);
		File b = saved(PlayerRig.movie(folder.newFile("b.mp4"), 60000), 0);
		// a's remembered A-B range is let go on the way to b, with the repeat panel never opened
		PlayerSettings.setRepeatOptionSave(app, true);
		ArrayList<IntPair> ranges = new ArrayList<IntPair>();
		ranges.add(new IntPair(1000, 2500));
		DbUtil.saveRepeatArray(PlayInfoDbHelper.getInstance(app).getDatabase(), a.getPath(), ranges);
		GPlayerActivity player = rig.play(PlayerRig.listIntent(a), PlayerRig.HW);
		// Long-press previous on a, the first file, leaves the player open on a.
		player.findViewById(R.id.btn_previous).performLongClick();
		idle(500);
		assertFalse(player.isFinishing());
		assertEquals(a.getPath(), player.filePath);
		player.findViewById(R.id.btn_next).performLongClick();
		// Long-press next moves to b; a position above 0 shows b is playing.
		runUntil(() -> b.getPath().equals(player.filePath) && player.getCurrentPosition() > 0);
	}

	@Test
	public void playVideoIntentPlaysAFileUriAndAStream() throws Exception {
		File movie = PlayerRig.movie(folder.newFile("a.mp4"), 60000);
		GPlayerActivity player = rig.play(playVideo(Uri.fromFile(movie)), PlayerRig.HW);
		// A file URI is reduced to its local path and treated as a local source.
		assertEquals(movie.getPath(), player.filePath);
		assertFalse(player.isNetworkSource);
		tearDown();

		String url = serve(movie);
		// tearDown freed the first player, so a new rig holds the stream's player.
		rig = new PlayerRig();
		GPlayerActivity stream = rig.play(playVideo(Uri.parse(url)), PlayerRig.HW);
		assertTrue(stream.mediaPlayer.isPlaying());
		assertEquals(url, stream.filePath);
		assertEquals(app.getString(R.string.txt_streaming), ((TextView) stream.findViewById(ViewIds.txt_title)).getText().toString());
	}

	@Test
	public void streamWarnsWhenItGoesOverMobileData() throws Exception {
		// The warning setting starts off, so the first dialog shows its not-in-use text.
		PlayerSettings.setUse3gNotification(app, false);
		GPlayerActivity player = rig.play(playVideo(Uri.parse(serve(PlayerRig.movie(folder.newFile("a.mp4"), 60000)))), PlayerRig.HW);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		// The player reacts once the connectivity broadcast below is sent.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(mobile);

		// with the warning setting off: the user agrees, the setting turns on and playback goes on
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		DialogFragment warning = dialog(player, "DIALOG_CONFIRM_ALERT_3G");
		assertEquals(app.getString(R.string.txt_3g_notification_msg_not_use), message(warning));
		// Playback is paused while the warning waits for an answer.
		assertFalse(player.mediaPlayer.isPlaying());
		warning.getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		assertTrue(PlayerSettings.isUse3gNotification(app));
		assertTrue(player.mediaPlayer.isPlaying());

		// with it on: the user declines and the player closes
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		warning = dialog(player, "DIALOG_CONFIRM_ALERT_3G");
		assertEquals(app.getString(R.string.txt_3g_notification_msg_use), message(warning));
		warning.getView().findViewById(ViewIds.dlg_btn_cancel).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void exitRefreshesTheWidget() throws Exception {
		File movie = saved(PlayerRig.movie(folder.newFile("a.mp4"), 60000), 0);
		// A 60000 ms duration is stored for the path before the widget is drawn.
		DbUtil.updateDurationByPath(PlayInfoDbHelper.getInstance(app).getDatabase(), movie.getPath(), 60000);
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// The widget is created before playback, so the refresh on exit has a view to update.
		int id = shadowOf(manager).createWidget(PlayerWidgetProvider.class, LayoutResources.view_widget);
		GPlayerActivity player = rig.play(PlayerRig.listIntent(movie), PlayerRig.HW);
		runUntil(() -> player.getCurrentPosition() >= 2000);
		player.findViewById(R.id.btn_player_close).performClick();
		idle(100);
		View widget = shadowOf(manager).getViewFor(id);
		assertEquals("a.mp4", ((TextView) widget.findViewById(ViewIds.widget_title)).getText().toString());
		// The expected time is formatDuration(2), matching the just-over-2000 ms reached before
		// close.
		assertEquals(CommonUtil.formatDuration(2), ((TextView) widget.findViewById(ViewIds.widget_txt_current_time)).getText().toString());
	}

	@Test
	public void missingFileShowsTheErrorDialog() throws Exception {
		for (int decoder : new int[] { PlayerRig.HW, PlayerRig.SW }) {
			rig = new PlayerRig();
			// gone.mp4 is never created, and both decoders must end in the same error dialog.
			GPlayerActivity player = rig.start(PlayerRig.listIntent(new File(folder.getRoot(), "gone.mp4")), decoder);
			DialogFragment error = dialog(player, "confirm_dlg");
			assertEquals(app.getString(R.string.txt_not_support_codec), message(error));
			error.getView().findViewById(ViewIds.dlg_btn_ok).performClick();
			assertTrue(player.isFinishing());
			tearDown();
		}
	}

	/** The intent other screens send for a URL or a cloud file (GFileExplorerFragment.playUrl). */
	private Intent playVideo(Uri uri) {
		// single_run is passed as false; the assert below fails the test if the manifest stops
		// resolving this action and type to GPlayerActivity.
		Intent intent = new Intent("com.fenmevik.gomplayer.PLAY_VIDEO").setDataAndType(uri, "video/*").putExtra("single_run", false);
		assertEquals(GPlayerActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return intent;
	}

	/** Serves the file on loopback; returns its URL, registered with MediaPlayer. */
	private String serve(File movie) throws Exception {
		// Port 0 on the loopback address picks a free port; the handler sends the whole file with
		// its exact length.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/a.mp4", exchange -> {
			exchange.sendResponseHeaders(200, movie.length());
			Files.copy(movie.toPath(), exchange.getResponseBody());
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.mp4";
		// ShadowMediaPlayer needs media info registered for a data source before it plays it; this
		// one is 60000 ms long with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		return url;
	}

	private static String message(DialogFragment dialog) {
		return ((TextView) dialog.getView().findViewById(ViewIds.textViewDialogMessage)).getText().toString();
	}

	/** A file in the library (as the list's scan leaves it) with a saved position. */
	private File saved(File movie, int ms) {
		// insertFile adds the file to the library; updatePlayTimeByPath then stores ms as its
		// resume point, where 0 means from the start.
		SQLiteDatabase db = PlayInfoDbHelper.getInstance(app).getDatabase();
		DbUtil.insertFile(app, db, movie);
		DbUtil.updatePlayTimeByPath(db, movie.getPath(), ms);
		return movie;
	}

	/** Plays the file with the given post-play setting until its end passed. */
	private GPlayerActivity playToTheEnd(File movie, String postAction) throws Exception {
		PlayerSettings.setPostAction(app, Integer.parseInt(postAction));
		rig = new PlayerRig();
		GPlayerActivity player = rig.play(PlayerRig.listIntent(movie), PlayerRig.HW);
		MediaPlayer first = player.mediaPlayer;
		// The wait ends when the end of the file replaces the first MediaPlayer, including by null
		// when the player closes instead.
		runUntil(() -> player.mediaPlayer != first);
		return player;
	}

	private static DialogFragment dialog(GPlayerActivity player, String tag) throws InterruptedException {
		// The 100 ms idle lets a just-posted dialog commit before it is looked up; assertNotNull
		// names the tag on failure.
		idle(100);
		DialogFragment dialog = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, dialog);
		return dialog;
	}

	/** Picks item i of the chooser dialog shown under tag. */
	private static void choose(GPlayerActivity player, String tag, int i) throws InterruptedException {
		ListView list = (ListView) dialog(player, tag).getView().findViewById(ViewIds.ly_dialog_list);
		// A row view is built from the adapter because performItemClick takes one; i serves as
		// both position and id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}
}
