package com.daltenex.videoplayerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fenmevik.gomplayer.ViewIds;
import com.solnezo.common.player.PlayerSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric, its host here: launches the manifest's launcher activity
 * as Android would, lets it run its course, follows the activities it starts, and reports the
 * screen it ends on, with a picture of it in target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	private static final String TUTORIAL = "com.fenmevik.activities.TutorialActivity";
	private static final String MAIN = "com.fenmevik.activities.GMainActivity";

	/** The activities the last launch() went through, in order (class names). */
	public static final List<String> visited = new ArrayList<String>();

	/**
	 * Starts the launcher activity, follows each activity started in turn, returns the last one.
	 * Each screen's first second passes in real time too, so that answers from servers started on
	 * this machine arrive within it as on a device; the tutorial is closed as a user would.
	 */
	@SuppressWarnings("unchecked")
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity current = null;
		visited.clear();
		for (int i = 0; intent != null && i < 10; i++) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
			current = Robolectric.buildActivity(cls, intent).setup().get();
			visited.add(cls.getName());
			for (int ms = 0; ms < 1000; ms += 50) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			if (TUTORIAL.equals(cls.getName())) {
				current.findViewById(ViewIds.btn_tutorial_close).performClick();
			}
			intent = shadowOf(app).getNextStartedActivity();
		}
		return current;
	}

	@Test
	public void firstRunGoesThroughTheTutorialToTheMainScreen() throws Exception {
		Activity screen = launch();
		assertEquals(TUTORIAL, visited.get(1));
		assertEquals(MAIN, screen.getClass().getName());
		assertFalse(PlayerSettings.isFirstRun(screen));
	}

	@Test
	public void laterRunsGoStraightToTheMainScreen() throws Exception {
		PlayerSettings.setFirstRun(RuntimeEnvironment.getApplication(), false);
		Activity screen = launch();
		assertEquals(2, visited.size());
		assertEquals(MAIN, screen.getClass().getName());
	}

	@Test
	public void launcherActivityStarts() throws Exception {
		Activity screen = launch();
		assertNotNull(screen);
		View decor = screen.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Start ended on " + screen.getClass().getName() + "; picture: " + png.getAbsolutePath());
	}
}
