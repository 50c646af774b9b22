/*
 * Drives GPlayerActivity through PlayerRig on a 60-second movie.mp4 in a temporary folder. It taps
 * buttons, menus and chooser dialogs, then checks views, the activity's fields, PlayerSettings and
 * the per-file rows DbUtil keeps. play builds a fresh PlayerRig and keeps it and the activity in
 * rig and player, which close and every view helper read, so the helpers only work after play.
 * Tests that check what a next play takes up close the first activity before playing again, and
 * tearDown closes whatever is still open. Between a tap and its check, the helpers wait with the
 * rig's idle or runUntil.
 */
package com.fenmevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenmevik.activities.PlayerRig.idle;
import static com.fenmevik.activities.PlayerRig.runUntil;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmevik.core.finder.MediaInfoScanManager;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.R;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.solnezo.common.data.IntPair;
import com.solnezo.common.player.PlayerSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player's on-screen controls, pressed as a user would in GPlayerActivity started as the local
 * list starts it (PlayerRig): lock, rotation, aspect ratio, mirror, speed, A-B repeat, sleep timer,
 * screenshot, file info, quick guide, audio track and sync, and the settings a next play takes up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GPlayerControlsTest {
	/**
	 * Gives each test a new directory, so movie.mp4 is created afresh and its path is the key for
	 * the per-file database rows.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Used for PlayerSettings and the play-info database, which outlive any one activity.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Replaced by every call to play; close reads the latest rig and activity only.
	 */
	private PlayerRig rig;
	private GPlayerActivity player;
	private File movie;

	@Before
	public void setUp() throws Exception {
		// The 60000 becomes the 60 s that the info panel test expects as formatDuration(60).
		movie = PlayerRig.movie(folder.newFile("movie.mp4"), 60000);
	}

	@After
	public void tearDown() {
		// Runs after a failing assertion too, so the activity and controller are still released.
		close();
	}

	@Test
	public void lockHidesTheControlsUntilTheLockIconIsTapped() throws Exception {
		play(PlayerRig.HW);
		View controls = view(R.id.rl_uicontrol), lockIcon = view(R.id.iv_control_lock);
		assertEquals(View.VISIBLE, controls.getVisibility());
		click(R.id.btn_lock);
		assertEquals(View.GONE, controls.getVisibility());
		assertEquals(View.VISIBLE, lockIcon.getVisibility());
		// Within the 2 s waited here, the lock icon hides itself while the controls stay gone.
		idle(2000);
		assertEquals(View.GONE, lockIcon.getVisibility());
		// a tap on the locked screen shows the lock icon again, not the controls
		long t = SystemClock.uptimeMillis();
		// A raw touch on the window rather than a click, because with the controls gone the tap
		// lands on the screen itself.
		player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertEquals(View.VISIBLE, lockIcon.getVisibility());
		assertEquals(View.GONE, controls.getVisibility());
		lockIcon.performClick();
		// The short wait lets the unlocked controls come back before they are checked.
		idle(100);
		assertEquals(View.GONE, lockIcon.getVisibility());
		assertEquals(View.VISIBLE, controls.getVisibility());
	}

	@Test
	public void rotateButtonFreesAndLocksTheOrientationAndTheNextPlayKeepsIt() throws Exception {
		play(PlayerRig.HW);
		// the default setting locks the stored orientation, landscape
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		// The first tap frees rotation: SENSOR is requested, the off icon is shown and 1 is stored
		// as the orientation setting.
		click(R.id.btn_orientation);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, player.getRequestedOrientation());
		assertEquals(R.drawable.control_rotate_off, image(R.id.btn_orientation));
		assertEquals(1, PlayerSettings.getOrientation(app));
		// locking again takes the current rotation (0: portrait)
		click(R.id.btn_orientation);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
		assertEquals(R.drawable.control_rotate_on, image(R.id.btn_orientation));
		// Closing and playing again shows that the portrait lock was stored, not only applied to
		// this activity.
		close();
		play(PlayerRig.HW);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
	}

	@Test
	public void displayRateSwitchesFitAndFillAndTheFilesRatioShapesTheVideo() throws Exception {
		// The software decoder is used because glPlayer supplies the video's own width and height.
		play(PlayerRig.SW);
		DisplayMetrics screen = player.getResources().getDisplayMetrics();
		ViewGroup container = (ViewGroup) view(R.id.rl_surface);
		View video = container.getChildAt(0);
		int videoW = player.glPlayer.getVideoWidth(), videoH = player.glPlayer.getVideoHeight();
		// fit: the whole video inside the screen, at its own shape
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
		assertTrue(video.getLayoutParams().width <= screen.widthPixels && video.getLayoutParams().height <= screen.heightPixels);
		// The aspect ratio must match within 0.02; for example, a 4:3 video laid out 320 wide must
		// be about 240 high, 1.333 on both sides.
		assertEquals((float) videoW / videoH, (float) video.getLayoutParams().width / video.getLayoutParams().height, 0.02f);
		click(R.id.btn_display_rate);
		// fill: the container covers the screen and overflows it
		assertEquals(R.drawable.control_screen_full, image(R.id.btn_display_rate));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
		assertTrue(container.getLayoutParams().width >= screen.widthPixels && container.getLayoutParams().height >= screen.heightPixels);
		// A second tap returns to fit, which restores the default icon and a MATCH_PARENT
		// container.
		click(R.id.btn_display_rate);
		assertEquals(R.drawable.control_screen_default, image(R.id.btn_display_rate));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
		// the screen options' ratio 1:1 makes the video square, for this file's next play too
		openMore(R.id.btn_more_screen);
		// Row 1 of the screen options holds the ratio; tapping its value opens the chooser dialog.
		row(1).findViewById(R.id.value_ll_data).performClick();
		// Item 1 of the chooser gives 1:1, as the square layout and the row text confirm.
		chooseItem("DIALOG_CHOOSER_VIDEO_RATIO", 1);
		assertEquals(video.getLayoutParams().width, video.getLayoutParams().height);
		assertEquals("1:1", text(row(1), R.id.value_tv_data));
		close();
		play(PlayerRig.SW);
		// The earlier video view belonged to the closed activity, so it is looked up again.
		video = ((ViewGroup) view(R.id.rl_surface)).getChildAt(0);
		assertEquals(video.getLayoutParams().width, video.getLayoutParams().height);
		openMore(R.id.btn_more_screen);
		assertEquals("1:1", text(row(1), R.id.value_tv_data));
	}

	@Test
	public void mirrorTogglesAndIsKeptForTheFile() throws Exception {
		play(PlayerRig.SW);
		openMore(R.id.btn_more_screen);
		String on = player.getString(R.string.txt_video_mirror_on), off = player.getString(R.string.txt_video_mirror_off);
		assertEquals(off, text(row(0), R.id.value_tv_data));
		// Tapping row 0's value turns mirror on, and the file's row then reads 4 through
		// getOrientationByPath.
		row(0).findViewById(R.id.value_ll_data).performClick();
		assertEquals(on, text(row(0), R.id.value_tv_data));
		assertEquals(4, DbUtil.getOrientationByPath(player.database, movie.getPath()));
		// reopened, the panel shows the state kept for the file; reset turns it off
		click(R.id.btn_innerview_preference_close);
		assertEquals(View.GONE, player.preferenceView.getVisibility());
		openMore(R.id.btn_more_screen);
		assertEquals(on, text(row(0), R.id.value_tv_data));
		// Reset turns mirror off and returns the stored value to 0.
		click(R.id.txt_innerview_preference_initialize);
		assertEquals(off, text(row(0), R.id.value_tv_data));
		assertEquals(0, DbUtil.getOrientationByPath(player.database, movie.getPath()));
	}

	@Test
	public void speedStepsOnTheSoftwareDecoderAndIsKeptWhenHolding() throws Exception {
		// Speed holding is set before play so that the changed speed is also saved as the speed
		// weight.
		PlayerSettings.setSpeedHolding(app, true);
		play(PlayerRig.SW);
		openMore(R.id.btn_more_speed);
		assertEquals(player.getString(R.string.TITLE_PLAYBACK_OPTION), text(player.preferenceView, R.id.txt_innerview_preference_title));
		assertEquals("1.0", text(row(0), R.id.value_edt_data));
		// Each up arrow adds 0.1, so two taps go 1.0 → 1.1 → 1.2, and the value is applied to
		// glPlayer at once.
		row(0).findViewById(R.id.value_iv_up).performClick();
		row(0).findViewById(R.id.value_iv_up).performClick();
		assertEquals("1.2", text(row(0), R.id.value_edt_data));
		assertEquals(1.2f, player.glPlayer.getPlaySpeed(), 0.01f);
		assertEquals(1.2f, PlayerSettings.getSpeedWeight(app), 0.01f);
		// Reset returns both the field and the playing speed to 1.0.
		click(R.id.txt_innerview_preference_initialize);
		assertEquals("1.0", text(row(0), R.id.value_edt_data));
		assertEquals(1.0f, player.glPlayer.getPlaySpeed(), 0.01f);
	}

	@Test
	public void speedOnTheHardwareDecoderOffersTheSoftwareOneAndContinuesThere() throws Exception {
		play(PlayerRig.HW);
		// Letting the first second play makes pausedAt greater than zero, so continuing from it is
		// meaningful.
		idle(1000);
		openMore(R.id.btn_more_speed);
		// On the hardware decoder, the speed item first shows a confirm dialog and pauses
		// playback.
		DialogFragment confirm = dialog("confirm_dlg");
		assertFalse(player.mediaPlayer.isPlaying());
		int pausedAt = player.mediaPlayer.getCurrentPosition();
		confirm.getDialog().findViewById(R.id.dlg_btn_ok).performClick();
		// The rig creates surfaces in the rebuilt view tree before the wait for the software
		// player.
		PlayerRig.createSurfaces(player.getWindow().getDecorView());
		// The switch is complete once glPlayer exists and plays and the playback options panel is
		// open again.
		runUntil(() -> player.glPlayer != null && player.glPlayer.isPlaying() && player.preferenceView.getVisibility() == View.VISIBLE);
		assertNull(player.mediaPlayer);
		assertEquals("SW", text(player.getWindow().getDecorView(), R.id.txt_change_decoding));
		assertEquals(player.getString(R.string.TITLE_PLAYBACK_OPTION), text(player.preferenceView, R.id.txt_innerview_preference_title));
		// The software decoder must continue from the paused position, not restart from zero.
		runUntil(() -> player.glPlayer.getCurrentPosition() >= pausedAt);
	}

	@Test
	public void rememberedSpeedSyncAndRepeatTakeEffectOnTheNextPlay() throws Exception {
		PlayerSettings.setSpeedHolding(app, true);
		PlayerSettings.setSpeedWeight(app, 1.5f);
		PlayerSettings.setRepeatOptionSave(app, true);
		SQLiteDatabase db = PlayInfoDbHelper.getInstance(app).getDatabase();
		// The file's row is added first, so the sync and repeat values below are stored against
		// its path.
		DbUtil.addOrUpdateFile(app, db, movie);
		DbUtil.setAudioSync(db, movie.getPath(), 0.3);
		DbUtil.setSubtitleSync(db, movie.getPath(), 500);
		ArrayList<IntPair> ranges = new ArrayList<IntPair>();
		ranges.add(new IntPair(1000, 2500));
		DbUtil.saveRepeatArray(db, movie.getPath(), ranges);
		play(PlayerRig.SW);
		assertEquals(1.5f, player.glPlayer.getPlaySpeed(), 0.01f);
		assertEquals(0.3, player.audioSync, 0.001);
		assertEquals(500, player.subtitleSyncMs);
		// the stored range: B brings playback back to A
		assertEquals(1000, player.repeatStartMs);
		assertEquals(2500, player.repeatEndMs);
		// Playback must first reach 2000, inside the range, and then fall below 1500; only a jump
		// from B at 2500 back to A at 1000 explains that.
		runUntil(() -> player.getCurrentPosition() >= 2000);
		runUntil(() -> player.getCurrentPosition() < 1500);
	}

	@Test
	public void repeatListAddsARangeAndPlaybackLoopsWithinIt() throws Exception {
		play(PlayerRig.HW);
		click(R.id.btn_slidmenu);
		assertEquals(View.VISIBLE, view(R.id.rl_slidmenu).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.btn_repeat_add).getVisibility());
		// Adds one empty range row whose A and B buttons set its ends from the current position.
		click(R.id.btn_repeat_add);
		ListView list = (ListView) view(R.id.list_repeat);
		assertEquals(1, list.getAdapter().getCount());
		int a = player.getCurrentPosition();
		repeatRow(list).findViewById(R.id.btn_a).performClick();
		// B is set about 1.5 s after A.
		idle(1500);
		repeatRow(list).findViewById(R.id.btn_b).performClick();
		// b is at least a + 1100, which keeps the checked span wide; for example, a = 2000 with
		// repeatEndMs 2900 gives b = 3100.
		int b = Math.max(player.repeatEndMs, a + 1100);
		assertEquals(a, player.repeatStartMs, 100);
		// The A button shows the start in whole seconds, for example 2000 ms as formatDuration(2).
		assertEquals(CommonUtil.formatDuration(player.repeatStartMs / 1000), text(repeatRow(list), R.id.btn_a));
		assertEquals(player.repeatStartMs, DbUtil.loadRepeatArray(player.database, movie.getPath()).get(0).first);
		assertLoopsWithin(player.repeatStartMs, b);
	}

	@Test
	public void sleepTimerChosenStopsThePlayerWhenItFires() throws Exception {
		play(PlayerRig.HW);
		click(R.id.ib_player_sleep_timer);
		// Item 1 is the 30-minute timer, as the icon checked next shows.
		chooseItem("DIALOG_CHOOSER_SLEEP_TIMER", 1);
		assertEquals(R.drawable.btn_sleeptimer_30, image(R.id.ib_player_sleep_timer));
		// A static flag, true while the timer is pending and false after it stops the player.
		assertTrue(GPlayerActivity.resumePending);
		// sleepTask is private, so it is read by reflection.
		TimerTask task = ReflectionHelpers.getField(player, "sleepTask");
		// 30 × 60000 = 1,800,000 ms ahead of now, within a 10 s margin.
		assertEquals(30 * 60000, task.scheduledExecutionTime() - System.currentTimeMillis(), 10000);
		// Running the task directly stands in for the 30-minute wait.
		task.run();
		idle(100);
		assertTrue(player.isFinishing());
		assertNull(player.mediaPlayer);
		// The result intent tells the caller that the sleep timer ended playback.
		assertTrue(shadowOf(player).getResultIntent().getBooleanExtra("sleep", false));
		assertFalse(GPlayerActivity.resumePending);
	}

	@Test
	public void screenshotButtonFollowsItsSettingAndWritesTheFrame() throws Exception {
		PlayerSettings.setScreencaptureIconShow(app, 0);
		play(PlayerRig.HW);
		assertEquals(View.GONE, view(R.id.btn_screenshot).getVisibility());
		// Closing lets the next play read the changed setting; 0 hides the button and 1 shows it.
		close();
		PlayerSettings.setScreencaptureIconShow(app, 1);
		play(PlayerRig.SW);
		assertEquals(View.VISIBLE, view(R.id.btn_screenshot).getVisibility());
		click(R.id.btn_screenshot);
		File capture = new File(Environment.getExternalStorageDirectory(), "GomPlayer/Capture");
		// The capture is written off the main thread, so the test waits for exactly one file and
		// then for the toast.
		runUntil(() -> capture.list() != null && capture.list().length == 1);
		runUntil(() -> player.getString(R.string.txt_save_screenshot).equals(ShadowToast.getTextOfLatestToast()));
		File png = capture.listFiles()[0];
		// The name starts with the movie's file name and an underscore and ends in .png.
		assertTrue(png.getName().startsWith("movie.mp4_") && png.getName().endsWith(".png"));
		Bitmap frame = BitmapFactory.decodeFile(png.getPath());
		assertEquals(player.glPlayer.getVideoWidth(), frame.getWidth());
		assertEquals(player.glPlayer.getVideoHeight(), frame.getHeight());
	}

	@Test
	public void infoPanelShowsTheFileAndItsStreamsOnceScanned() throws Exception {
		play(PlayerRig.HW);
		click(R.id.btn_info);
		View panel = player.preferenceView;
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(player.getString(R.string.file_info), text(panel, R.id.txt_innerview_preference_title));
		assertEquals("movie.mp4", text(panel, R.id.info_filename));
		// Before any scan, the panel shows the file name, but a toast reports that no info exists
		// yet.
		assertEquals(player.getString(R.string.txt_info_not_created), ShadowToast.getTextOfLatestToast());
		click(R.id.btn_innerview_preference_close);
		assertEquals(View.GONE, panel.getVisibility());
		// After the scan, the file's codecs and duration are in the database for the panel to
		// show.
		scan();
		click(R.id.btn_info);
		assertEquals("rawvideo", text(panel, R.id.info_video_codec));
		assertEquals("pcm_s16le", text(panel, R.id.info_audio_codec));
		assertEquals(CommonUtil.formatDuration(60), text(panel, R.id.info_fileduration));
	}

	@Test
	public void quickGuidePausesPlaybackAndClosingItResumes() throws Exception {
		play(PlayerRig.HW);
		openMore(R.id.btn_more_show_guide);
		// The position must not move during 500 ms, which shows that the guide paused playback.
		int pausedAt = player.getCurrentPosition();
		idle(500);
		assertEquals(pausedAt, player.getCurrentPosition());
		// The tag holds the guide page: 1 when opened and 2 after next.
		assertEquals(1, player.guideView.getTag());
		assertEquals(View.VISIBLE, player.guideView.getVisibility());
		player.guideView.findViewById(R.id.btn_guide_next).performClick();
		assertEquals(2, player.guideView.getTag());
		player.guideView.findViewById(R.id.btn_guide_close).performClick();
		// Closing the guide drops the view and resumes the hardware player.
		assertNull(player.guideView);
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void audioTrackAndSyncOnTheSoftwareDecoder() throws Exception {
		// Scanning first gives the audio options a known stream list.
		scan();
		play(PlayerRig.SW);
		openMore(R.id.btn_more_audio);
		assertEquals("Audio Stream 0", text(row(0), R.id.value_tv_data));
		row(0).findViewById(R.id.value_ll_data).performClick();
		// Choosing item 0 stores 1 as the file's audio codec index.
		chooseItem("DIALOG_CHOOSER_AUDIO_STREAM", 0);
		assertEquals(1, DbUtil.getAudioCodecIndexByPath(player.database, movie.getPath()));
		assertEquals("0.0", text(row(1), R.id.value_edt_data));
		Locale shown = Locale.getDefault();
		// Under a comma-decimal locale, the up step must still show "0.1" and store 0.1; the
		// previous default is restored right after the tap.
		Locale.setDefault(Locale.GERMANY); // a comma as the decimal separator
		row(1).findViewById(R.id.value_iv_up).performClick();
		Locale.setDefault(shown);
		assertEquals("0.1", text(row(1), R.id.value_edt_data));
		assertEquals(0.1, DbUtil.getAudioSync(player.database, movie.getPath()), 0.001);
		// Reset returns both the field and the activity's audioSync to 0.0.
		click(R.id.txt_innerview_preference_initialize);
		assertEquals("0.0", text(row(1), R.id.value_edt_data));
		assertEquals(0.0, player.audioSync, 0.001);
	}

	/** Plays the 60 s movie.mp4 as the local list starts it. */
	private void play(int decoder) throws Exception {
		// A new rig on each call, so a second play in a test does not reuse the closed controller.
		rig = new PlayerRig();
		player = rig.play(PlayerRig.listIntent(movie), decoder);
	}

	/** Closes the player with its close button and lets the activity go. */
	private void close() {
		// Skipped when the activity is already finishing, for example after the sleep timer.
		if (player != null && !player.isFinishing()) {
			click(R.id.btn_player_close);
		}
		if (rig != null && rig.controller != null) {
			// Takes the controller through the remaining lifecycle so the activity is destroyed.
			rig.controller.pause().stop().destroy();
		}
	}

	/** Adds the movie to the library and reads its streams, as the local list's scan does. */
	private void scan() throws Exception {
		SQLiteDatabase db = PlayInfoDbHelper.getInstance(app).getDatabase();
		DbUtil.addOrUpdateFile(app, db, movie);
		// Scans the movie's folder, the way the local list's scan reads streams.
		new MediaInfoScanManager(app).startScanInPath(null, movie.getParent(), null);
		// Waits until both the codecs and the audio streams are stored, since the panels read
		// both.
		runUntil(() -> DbUtil.getFileWithCodecsByPath(db, movie.getPath()) != null
				&& DbUtil.getFileWithCodecsByPath(db, movie.getPath()).getAudioStreams() != null);
	}

	/** Opens the more menu and taps one of its items. */
	private void openMore(int item) {
		click(R.id.btn_more);
		// The item must be visible in the more menu before it is tapped.
		assertEquals(View.VISIBLE, view(item).getVisibility());
		click(item);
		idle50();
	}

	/**
	 * Waits for start, then samples 40 times at 100 ms (4 s); each sample must lie within
	 * start−100..end+400, and at least one must drop below the previous one, which is the jump
	 * back to A.
	 */
	private void assertLoopsWithin(int start, int end) throws InterruptedException {
		runUntil(() -> player.getCurrentPosition() >= start);
		boolean wrapped = false;
		int last = player.getCurrentPosition();
		for (int i = 0; i < 40; i++) {
			idle(100);
			int now = player.getCurrentPosition();
			assertTrue(now + " outside " + start + ".." + end, now >= start - 100 && now <= end + 400);
			wrapped |= now < last;
			last = now;
		}
		assertTrue(wrapped);
	}

	private View repeatRow(ListView list) {
		// Makes the ListView build its child views from the adapter, so row 0 exists and reflects
		// the latest clicks.
		shadowOf(list).populateItems();
		return list.getChildAt(0);
	}

	/** Row i of the options panel. */
	private View row(int i) {
		// Rows of the options panel are the children of its contents layout, in display order.
		return ((ViewGroup) player.preferenceView.findViewById(R.id.ll_innerview_preference_contents)).getChildAt(i);
	}

	private DialogFragment dialog(String tag) {
		// The short wait lets a just-requested dialog be added before it is looked up by tag.
		idle50();
		DialogFragment dialog = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, dialog);
		assertTrue(dialog.getDialog().isShowing());
		return dialog;
	}

	private void chooseItem(String tag, int position) {
		ListView list = (ListView) dialog(tag).getDialog().findViewById(R.id.ly_dialog_list);
		// Clicks the list item as the user would, and then waits for the dialog's result to apply.
		shadowOf(list).performItemClick(position);
		idle50();
	}

	/**
	 * Wraps the checked InterruptedException so callers without throws clauses can wait.
	 */
	private void idle50() {
		try {
			idle(50);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private View view(int id) {
		return player.findViewById(id);
	}

	private void click(int id) {
		// performClick returns true only when a click listener ran, so a button that handles
		// nothing fails here.
		assertTrue(view(id).performClick());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private int image(int id) {
		// Returns the resource id the drawable was made from, for comparison with R.drawable
		// values.
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}
}
