package com.fenmevik.player.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.AudioTrack;
import android.os.Looper;

import com.fenmevik.player.opengl.listener.SeekListener;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;

/** GLPlayer over the native stand-in (target/native): a JVM loads a library into one class loader
 * only, so this runs in StartTest's sandbox (same graphics mode). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GLPlayerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Bytes written to each AudioTrack: AudioOutput's main track gets Sonic's output, its muted one the input. */
	private final Map<AudioTrack, Long> written = new IdentityHashMap<AudioTrack, Long>();

	@Test
	public void opensPreparesPlaysPausesSeeksAndCompletes() throws Exception {
		File movie = folder.newFile("movie.avi");
		Files.write(movie.toPath(), new byte[256000]); // the stand-in's rule: 1 s + 1 ms per 128 bytes
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		final GLPlayer player = new GLPlayer(activity());
		player.setPreparedListener(p -> events.add("prepared"));
		player.setCompletionListener(p -> events.add("completed"));
		player.setSeekCompleteListener(new SeekListener() {
			public void onSeek(GLPlayer p) {
				events.add("seeked");
			}

			public void onSeekFinished(GLPlayer p) {
			}
		});
		ShadowAudioTrack.OnAudioDataWrittenListener counter = (track, data, format) -> {
			synchronized (written) {
				Long n = written.get(track);
				written.put(track, (n == null ? 0 : n) + data.length);
			}
		};
		ShadowAudioTrack.addAudioDataListener(counter);

		player.setDataSource(movie.getPath());
		player.prepare();
		runUntil(() -> events.contains("prepared"));
		assertEquals(3000, player.getDuration());

		player.start();
		runUntil(() -> player.getCurrentPosition() >= 400);
		player.pausePlayback();
		assertFalse(player.isPlaying());
		Thread.sleep(50);
		int pausedAt = player.getCurrentPosition();
		Thread.sleep(100);
		assertEquals(pausedAt, player.getCurrentPosition());
		assertEquals(1.0, trackRatio(), 0.001);

		player.setPlaySpeed(1.5f);
		synchronized (written) {
			written.clear();
		}
		player.seekTo(1000, true);
		runUntil(() -> events.contains("completed"));
		assertEquals(Arrays.asList("prepared", "seeked", "completed"), events);
		// 2 s of PCM from the seek to the end, played 1.5 times as fast by Sonic
		assertEquals(1 / 1.5, trackRatio(), 0.03);

		player.release();
		ShadowAudioTrack.removeAudioDataListener(counter);
	}

	@Test
	public void missingFileReportsNotOpen() throws Exception {
		final List<Integer> errors = Collections.synchronizedList(new ArrayList<Integer>());
		GLPlayer player = new GLPlayer(activity());
		player.setErrorListener((p, what, message) -> errors.add(what));
		player.setDataSource(new File(folder.getRoot(), "missing.avi").getPath());
		runUntil(() -> !errors.isEmpty());
		assertEquals(Arrays.asList(GLPlayer.MEDIA_ERROR_NOT_OPEN), errors);
	}

	/** An activity on a device with OpenGL ES 2.0, which GLPlayer requires. */
	private static Activity activity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		return activity;
	}

	/** Runs the main looper while the stand-in's thread plays, until done or 10 s have passed. */
	private static void runUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Bytes on the track with fewer over bytes on the one with more. */
	private double trackRatio() {
		synchronized (written) {
			assertEquals(2, written.size());
			Long[] n = written.values().toArray(new Long[2]);
			return Math.min(n[0], n[1]) / (double) Math.max(n[0], n[1]);
		}
	}
}
