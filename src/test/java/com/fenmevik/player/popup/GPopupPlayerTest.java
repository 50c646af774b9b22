/*
 * Plays a 60 s file in GPlayerActivity on the hardware or software decoder, presses the popup
 * button, and drives GPopupPlayer through the two service start requests that the press records.
 * openPopup sets movie, service, popup and playerPosition, which the tests then read to check
 * playback, buttons, seeking, subtitles and closing. assertStopped checks that the service asked
 * to stop itself, destroys it, and confirms its window left the window manager. tearDown releases
 * any GLPlayer the popup made.
 */
package com.fenmevik.player.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenmevik.activities.PlayerRig.idle;
import static com.fenmevik.activities.PlayerRig.runUntil;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmevik.activities.GMainActivity;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.activities.PlayerRig;
import com.fenmevik.gomplayer.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The popup player as a user reaches it: a file plays in GPlayerActivity, its popup button is
 * pressed, and GPopupPlayer runs on the requests the button sends, as Android would run the
 * service. The hardware decoder is Robolectric's MediaPlayer with the file registered, the software
 * one GLPlayer over the native stand-in (so this runs in StartTest's sandbox: same graphics mode).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GPopupPlayerTest {
	/**
	 * Decode types passed to PlayerRig.start, and expected back in the KEY_DECODE_TYPE extra.
	 */
	private static final int HW = 0, SW = 1;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private File movie;
	/**
	 * Built in openPopup from the first started-service intent; assertStopped destroys it.
	 */
	private ServiceController<GPopupPlayer> service;
	private GPopupPlayer popup;
	/** Where the player was when its popup button was pressed. */
	private int playerPosition;

	@After
	public void tearDown() {
		// popup stays null if openPopup failed early, and glPlayer is null on the hardware
		// decoder.
		if (popup != null && popup.glPlayer != null) {
			popup.glPlayer.release();
		}
	}

	@Test
	public void popupOpensAtThePlayersPositionOnTheHardwareDecoder() throws Exception {
		openPopup(HW);
		assertTrue(popup.mediaPlayer.isPlaying());
		// The popup resumes within 1 s after the activity's position at the press.
		assertTrue(popup.mediaPlayer.getCurrentPosition() >= playerPosition);
		assertTrue(popup.mediaPlayer.getCurrentPosition() < playerPosition + 1000);
		// The popup's window is attached to the window manager.
		assertTrue(windows().contains(popup.getWindow(GPopupPlayer.WINDOW_ID)));
		assertNotNull(shadowOf(popup).getLastForegroundNotification());
	}

	@Test
	public void popupOpensAtThePlayersPositionOnTheSoftwareDecoder() throws Exception {
		openPopup(SW);
		assertNull(popup.mediaPlayer);
		assertTrue(popup.glPlayer.isPlaying());
		// The software decoder may resume up to 100 ms before the press position and up to 1500 ms
		// after it.
		assertTrue(popup.glPlayer.getCurrentPosition() >= playerPosition - 100);
		assertTrue(popup.glPlayer.getCurrentPosition() < playerPosition + 1500);
		assertTrue(windows().contains(popup.getWindow(GPopupPlayer.WINDOW_ID)));
	}

	@Test
	public void playButtonPausesAndResumes() throws Exception {
		openPopup(HW);
		popup.playButton.performClick();
		// Read right after the click, so a later change would show that playback had not paused.
		int pausedAt = popup.mediaPlayer.getCurrentPosition();
		idle(500);
		assertFalse(popup.mediaPlayer.isPlaying());
		assertEquals(pausedAt, popup.mediaPlayer.getCurrentPosition());
		popup.playButton.performClick();
		idle(500);
		// After resuming, 500 ms of idling must move the position forward by at least 500 ms.
		assertTrue(popup.mediaPlayer.getCurrentPosition() >= pausedAt + 500);
	}

	@Test
	public void draggingTheSeekBarSeeks() throws Exception {
		openPopup(HW);
		// Returns the seek bar's width; the tolerance is one step of it, for example 301 ms when
		// the width is 200.
		int width = PlayerRig.dragToMiddle(popup.seekBar);
		// half of the 60 s file, to the seek bar's resolution
		assertEquals(30000, popup.mediaPlayer.getCurrentPosition(), 60000 / width + 1);
	}

	@Test
	public void subtitlesBesideTheFileShow() throws Exception {
		// Same folder and base name as the movie that openPopup creates, so it sits beside the
		// file.
		Files.write(folder.newFile("movie.srt").toPath(), "1\n00:00:00,500 --> 00:00:59,000\nIn the popup\n\n".getBytes("UTF-8"));
		openPopup(HW);
		idle(300);
		// Each child of this layout holds one subtitle line.
		ViewGroup lines = (ViewGroup) popup.getWindow(GPopupPlayer.WINDOW_ID).findViewById(R.id.li_popup_subtitle);
		assertEquals("In the popup", ((TextView) lines.getChildAt(0)).getText().toString());
	}

	@Test
	public void fullScreenButtonReturnsToThePlayerAtItsPosition() throws Exception {
		openPopup(HW);
		// Taken before the click and compared with the KEY_FILE_POSITION extra that is sent back.
		int position = popup.mediaPlayer.getCurrentPosition();
		popup.getWindow(GPopupPlayer.WINDOW_ID).findViewById(R.id.imgbtn_popup_player_full).performClick();
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(GMainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(movie.getPath(), back.getStringExtra(app.getString(R.string.KEY_FILE_PATH)));
		assertEquals(position, back.getIntExtra(app.getString(R.string.KEY_FILE_POSITION), -1));
		assertTrue(back.getBooleanExtra(app.getString(R.string.KEY_POPUP_CALLED), false));
		assertEquals(HW, back.getIntExtra(app.getString(R.string.KEY_DECODE_TYPE), -1));
		assertStopped();
	}

	@Test
	public void closeButtonClosesThePopup() throws Exception {
		openPopup(HW);
		popup.getWindow(GPopupPlayer.WINDOW_ID).findViewById(R.id.imgbtn_popup_player_exit).performClick();
		// No activity is started on close, unlike the full-screen button.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertStopped();
	}

	@Test
	public void notificationActionClosesThePopup() throws Exception {
		openPopup(HW);
		Notification notification = shadowOf(popup).getLastForegroundNotification();
		assertEquals(app.getString(R.string.txt_close_popup_player),
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Delivers the notification's intent as the third start command; ids 1 and 2 were used in
		// openPopup.
		service.withIntent(shadowOf(notification.contentIntent).getSavedIntent()).startCommand(0, 3);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertStopped();
	}

	/**
	 * Plays a 60 s file in GPlayerActivity on the given decoder, presses the popup button after
	 * about 1 s, runs the service on the two requests it sends, and waits until the popup plays.
	 */
	private void openPopup(int decodeType) throws Exception {
		movie = PlayerRig.movie(folder.newFile("movie.mp4"), 60000);
		GPlayerActivity player = new PlayerRig().start(PlayerRig.listIntent(movie), decodeType);
		// The press comes about 1 s into playback.
		runUntil(() -> player.getCurrentPosition() >= 1000);
		playerPosition = player.getCurrentPosition();
		player.findViewById(R.id.btn_more_pop).performClick();

		// The first request is close-all and the second is show; the service is built with the
		// first, then started with each in turn.
		Intent closeAll = shadowOf(app).getNextStartedService();
		Intent show = shadowOf(app).getNextStartedService();
		service = Robolectric.buildService(GPopupPlayer.class, closeAll);
		popup = service.get();
		// Done before create and the start commands, so the device reports OpenGL ES 2.0 before
		// any player is made.
		PlayerRig.supportGles2(popup);
		service.create().startCommand(0, 1).withIntent(show).startCommand(0, 2);
		// The player is created asynchronously after the show command.
		runUntil(() -> popup.mediaPlayer != null || popup.glPlayer != null);
		// Surfaces are created only once the window exists, and playback is awaited after that.
		PlayerRig.createSurfaces(popup.getWindow(GPopupPlayer.WINDOW_ID));
		runUntil(() -> popup.mediaPlayer != null ? popup.mediaPlayer.isPlaying() : popup.glPlayer.isPlaying());
	}

	/** The popup stopped itself and, once Android has destroyed it, its window is gone. */
	private void assertStopped() {
		// Taken before destroy, since afterwards it is checked to be gone from the window manager.
		View window = popup.getWindow(GPopupPlayer.WINDOW_ID);
		assertEquals(GPopupPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Plays the part of Android destroying the service after it has stopped itself.
		service.destroy();
		assertFalse(windows().contains(window));
	}

	private ArrayList<View> windows() {
		// A copy of the window manager's current views, so the list read is not changed by later
		// calls.
		return new ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(popup.getSystemService(Context.WINDOW_SERVICE))).getViews());
	}
}
