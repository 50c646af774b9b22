/*
 * Plays a 60 s movie.mp4 in GPlayerActivity through one PlayerRig per test. It then sends raw
 * touch events, broadcasts, call states and audio-focus changes, and checks brightness, volume,
 * position, play state and toasts. play waits until playback passes its first second so position
 * checks start from a moving player. drag, doubleTap and twoFingerTap build timed touch sequences
 * with idles between events. tearDown releases the controller and any native player.
 */
package com.fenmevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenmevik.activities.PlayerRig.idle;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.fenmevik.activities.receiver.RemoteControlReceiver;
import com.fenmevik.gomplayer.R;
import com.solnezo.common.player.PlayerSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The player's gestures and the system events it follows, on a 60 s file started as the local list
 * starts it. Robolectric's screen is 320 x 470 pixels, so half its height is 7.5 of the 15 steps the
 * brightness and volume drags use, and a quarter of its width is 30 s of horizontal seek.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GPlayerEventsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Sets the starting volume and hands back the focus listener the player registered.
	 */
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private final PlayerRig rig = new PlayerRig();
	private GPlayerActivity player;

	/** Closes the player, so its phone-state tracker and its native player go with it. */
	@After
	public void tearDown() {
		// Only a test that reached play has a controller to stop.
		if (player != null) {
			rig.controller.pause().stop().destroy();
			// On the software decoder, the native player is released here too.
			if (player.glPlayer != null) {
				player.glPlayer.release();
			}
		}
	}

	@Test
	public void dragsSetBrightnessVolumeAndPositionAndDoubleTapTakesAScreenshot() throws Exception {
		// Manual brightness mode (0) and value 125 give the drag a known starting step.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125); // step 7.5
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		play(PlayerRig.SW);

		// Up by 235 px, half the height, adds 7.5 steps to 7.5, reaching 15 of 15, which is
		// brightness 1.0.
		drag(80, 350, 80, 115); // left half, up by half the height
		assertEquals(15 / 15f, player.getWindow().getAttributes().screenBrightness, 0.001);
		// Down by the same amount returns to about 7.5 of 15, 0.5.
		drag(80, 115, 80, 350); // and down again
		assertEquals(7.5f / 15, player.getWindow().getAttributes().screenBrightness, 0.05);
		drag(240, 350, 240, 115); // right half, up
		// 3 plus 7.5 steps gives about 10.5, which is accepted as 11 ± 1.
		assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);

		int before = player.getCurrentPosition();
		// 80 px is a quarter of the 320 px width, so 30 s forward; the upper bound allows for
		// playback during the drag and the waits.
		drag(80, 235, 160, 235); // to the right: forward by 30 s
		idle(500);
		assertTrue(player.getCurrentPosition() >= before + 29000);
		assertTrue(player.getCurrentPosition() < before + 34000);
		assertTrue(player.glPlayer.isPlaying());

		// With the default settings, a one-finger double tap saves a screenshot.
		doubleTap();
		PlayerRig.runUntil(() -> ShadowToast.getTextOfLatestToast() != null); // the capture runs on its own thread
		assertEquals(app.getString(R.string.txt_save_screenshot), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gestureOptionsTurnedOffInSettingsLeaveThePlayerAlone() throws Exception {
		PlayerSettings.setGestureScrollLeftSection(app, false);
		PlayerSettings.setGestureScrollRightSection(app, false);
		PlayerSettings.setGestureUsePlaycontrol(app, false);
		// Four settings are turned off; the same drags and double tap below must then change
		// nothing.
		PlayerSettings.setGestureOnefingerDoubleTap(app, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		play(PlayerRig.SW);
		float brightness = player.getWindow().getAttributes().screenBrightness;

		drag(80, 350, 80, 115);
		drag(240, 350, 240, 115);
		int before = player.getCurrentPosition();
		drag(80, 235, 160, 235);
		doubleTap();
		idle(1500);
		assertEquals(brightness, player.getWindow().getAttributes().screenBrightness, 0);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Under 5 s of progress shows that no 30 s seek happened.
		assertTrue(player.getCurrentPosition() < before + 5000);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoFingerTapPlaysAndPausesUnlessTurnedOff() throws Exception {
		play(PlayerRig.HW);
		twoFingerTap();
		// The first two-finger tap pauses and the second resumes.
		assertFalse(player.mediaPlayer.isPlaying());
		twoFingerTap();
		assertTrue(player.mediaPlayer.isPlaying());

		PlayerSettings.setGestureTwoFingerTap(app, 0);
		// A pause and resume makes the activity read the turned-off two-finger setting.
		rig.controller.pause().resume(); // the player reads its settings again
		PlayerRig.runUntil(() -> player.mediaPlayer.isPlaying());
		twoFingerTap();
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void unpluggingTheHeadsetPauses() throws Exception {
		play(PlayerRig.HW);
		// Plugging in (state 1) keeps playing; only unplugging (state 0) pauses.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		idle(200);
		assertTrue(player.mediaPlayer.isPlaying());
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle(200);
		assertFalse(player.mediaPlayer.isPlaying());
	}

	@Test
	public void mediaButtonsPlayPauseAndSkip() throws Exception {
		play(PlayerRig.HW);
		mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertFalse(player.mediaPlayer.isPlaying());
		// The headset hook toggles play and pause like the play/pause key.
		mediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
		assertTrue(player.mediaPlayer.isPlaying());

		int before = player.getCurrentPosition();
		mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT); // the seek interval, 10 s by default
		assertTrue(player.getCurrentPosition() >= before + 10000);
		assertTrue(player.getCurrentPosition() < before + 13000);
		before = player.getCurrentPosition();
		mediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		// At least 7 s back rather than 10, which allows for playback between the reads.
		assertTrue(player.getCurrentPosition() <= before - 7000);
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void aCallPauses() throws Exception {
		play(PlayerRig.HW);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Idle first shows that a call state alone does not pause; ringing does.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(200);
		assertTrue(player.mediaPlayer.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle(200);
		assertFalse(player.mediaPlayer.isPlaying());
	}

	@Test
	public void losingAudioFocusPausesUntilItComesBack() throws Exception {
		play(PlayerRig.HW);
		// The listener from the player's latest focus request, called directly.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		// A loss that allows ducking keeps playing; a transient or full loss pauses, and a gain
		// resumes.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertTrue(player.mediaPlayer.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(player.mediaPlayer.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(player.mediaPlayer.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertFalse(player.mediaPlayer.isPlaying());
	}

	/** Plays the 60 s file on the decoder and lets it run past its first second. */
	private void play(int decodeType) throws Exception {
		// A new file for each play; the rig starts it as the local list would.
		player = rig.play(PlayerRig.listIntent(PlayerRig.movie(folder.newFile("movie.mp4"), 60000)), decodeType);
		PlayerRig.runUntil(() -> player.getCurrentPosition() >= 1000);
	}

	/** One finger moved over 0.5 s, at a pace no fling takes for one. */
	private void drag(int x0, int y0, int x1, int y1) throws Exception {
		// DOWN, then ten MOVEs 50 ms apart with an idle after each, then UP at 550 ms, so each
		// gesture ends before the next check.
		long t = SystemClock.uptimeMillis();
		player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			player.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10f, y0 + (y1 - y0) * i / 10f, 0));
			idle(50);
		}
		player.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x1, y1, 0));
		idle(100);
	}

	/**
	 * Two 50 ms taps 150 ms apart at the same point, then 400 ms for the gesture's effect.
	 */
	private void doubleTap() throws Exception {
		long t = SystemClock.uptimeMillis();
		player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 200, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
		idle(400);
	}

	/**
	 * Pointer 1 at x = 200 joins pointer 0 at x = 100 and lifts after 50 ms; the index shift puts
	 * pointer index 1 into the action.
	 */
	private void twoFingerTap() throws Exception {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			at[i].x = 100 + 100 * i;
			at[i].y = 200;
		}
		player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		idle(300);
	}

	/** A released media button as the system hands it to the receiver the player registers. */
	private void mediaButton(int keyCode) throws Exception {
		// Sent to RemoteControlReceiver by component with a key-up event, so each call is one full
		// button press.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(app, RemoteControlReceiver.class))
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode)));
		idle(300);
	}
}
