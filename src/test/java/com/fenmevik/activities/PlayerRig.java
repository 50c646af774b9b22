package com.fenmevik.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenmevik.gomplayer.R;
import com.solnezo.common.player.PlayerSettings;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays a video in GPlayerActivity as the local list starts it (GFileExplorerFragment.playFile's
 * intent), on the decoder the settings choose: the hardware one is Robolectric's MediaPlayer with
 * the file registered, the software one GLPlayer over the native stand-in. Tests that use it run
 * with {@code @GraphicsMode(NATIVE)}, as StartTest does.
 */
public class PlayerRig {
	public static final int HW = 0, SW = 1;

	public final Application app = RuntimeEnvironment.getApplication();
	public ActivityController<GPlayerActivity> controller;
	public GPlayerActivity player;

	/** A file the native stand-in reads as ms long (its rule: 1 s + 1 ms per 128 bytes), registered with MediaPlayer too. */
	public static File movie(File file, int ms) throws Exception {
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			f.setLength((ms - 1000) * 128L);
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
		return file;
	}

	/** The intent the local list's tap sends (GFileExplorerFragment.playFile). */
	public static Intent listIntent(File file) {
		Application app = RuntimeEnvironment.getApplication();
		return new Intent(app, GPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra(app.getString(R.string.KEY_FILE_PATH), file.getPath()).putExtra("single_run", false)
				.putExtra(app.getString(R.string.KEY_FAVORITES_LIST), false);
	}

	/** Starts the player on the intent with the given decoder and waits until it plays. */
	public GPlayerActivity play(Intent intent, int decodeType) throws Exception {
		start(intent, decodeType);
		runUntil(() -> player.getCurrentPosition() > 0);
		return player;
	}

	/** Starts the player on the intent with the given decoder (the quick guide off) and creates its surfaces. */
	public GPlayerActivity start(Intent intent, int decodeType) throws Exception {
		new ProgressBar(app); // see StartTest.launch
		PlayerSettings.setGuideShow(app, false);
		PlayerSettings.setDecodeType(app, decodeType);
		controller = Robolectric.buildActivity(GPlayerActivity.class, intent);
		player = controller.get();
		supportGles2(player);
		controller.setup();
		createSurfaces(player.getWindow().getDecorView());
		return player;
	}

	/** GLPlayer needs OpenGL ES 2.0. */
	public static void supportGles2(Context context) {
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
	}

	/** Android creates a SurfaceView's surface once its window shows. */
	public static void createSurfaces(View view) {
		if (view instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				createSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Drags the seek bar from a quarter to the middle of its track; returns the track's width. */
	public static int dragToMiddle(View bar) throws InterruptedException {
		int y = bar.getHeight() / 2, left = bar.getPaddingLeft(), width = bar.getWidth() - left - bar.getPaddingRight();
		assertTrue(width > 0);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + width / 4, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, left + width / 3, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, left + width / 2, y, 0));
		idle(200);
		return width;
	}

	/** Lets ms pass on the main looper and, for the players' own threads, in real time. */
	public static void idle(int ms) throws InterruptedException {
		for (int i = 0; i < ms; i += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			idle(50);
		}
		assertTrue(done.getAsBoolean());
	}
}
