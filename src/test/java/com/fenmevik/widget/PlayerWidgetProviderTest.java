/*
 * Checks the home-screen widget end to end: the test writes a video and a PNG thumbnail, records
 * the video in the play-info database with a 90000 ms duration and a 30000 ms position, saves both
 * paths as the last play, then has the shadow AppWidgetManager create the widget. It reads the
 * widget's title, times, progress bar and image, and taps the image to check that the player is
 * started on that video.
 */
package com.fenmevik.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen widget, placed as a launcher does, after a video was played and left at 0:30 of 1:30. */
@RunWith(RobolectricTestRunner.class)
public class PlayerWidgetProviderTest {

	@Test
	public void showsTheLastPlayedVideoAndATapPlaysIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
		dir.mkdirs();
		File video = new File(dir, "clip.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			// The content does not matter; the checks below use only the file's name and path.
			out.write(new byte[4096]);
		}
		File thumbnail = new File(app.getCacheDir(), "clip.png");
		try (FileOutputStream out = new FileOutputStream(thumbnail)) {
			// A 64x36 PNG, so the widget's image view has a real bitmap to show.
			Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// What the list's scan and the player's exit leave behind.
		PlayInfoDbHelper helper = PlayInfoDbHelper.getInstance(app);
		SQLiteDatabase db = helper.getDatabase();
		DbUtil.insertFile(app, db, video);
		// 90000 ms is 1:30 and 30000 ms is 0:30; the widget's text shows them through
		// formatDuration as 90 and 30 seconds.
		DbUtil.updateDurationByPath(db, video.getAbsolutePath(), 90000);
		DbUtil.updatePlayTimeByPath(db, video.getAbsolutePath(), 30000);
		// Closed before the widget is created, so the provider reads the stored rows through its
		// own open.
		helper.close();
		GlobalDataStore.getInstance(app).saveLastPlay(video.getAbsolutePath(), thumbnail.getAbsolutePath());

		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// createWidget runs the provider's update for a new id with this layout, and getViewFor
		// returns the resulting view.
		int id = shadowOf(manager).createWidget(PlayerWidgetProvider.class, LayoutResources.view_widget);
		View widget = shadowOf(manager).getViewFor(id);
		assertEquals("clip.mp4", ((TextView) widget.findViewById(ViewIds.widget_title)).getText().toString());
		assertEquals(CommonUtil.formatDuration(30), ((TextView) widget.findViewById(ViewIds.widget_txt_current_time)).getText().toString());
		assertEquals(CommonUtil.formatDuration(90), ((TextView) widget.findViewById(ViewIds.widget_txt_time)).getText().toString());
		ProgressBar progress = (ProgressBar) widget.findViewById(ViewIds.widget_progressBar);
		// The bar holds milliseconds directly: progress 30000 of a max of 90000, one third.
		assertEquals(30000, progress.getProgress());
		assertEquals(90000, progress.getMax());
		assertNotNull(((ImageView) widget.findViewById(ViewIds.widget_img)).getDrawable());

		widget.findViewById(ViewIds.widget_img).performClick();
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(GPlayerActivity.class.getName(), play.getComponent().getClassName());
		// The intent's data is the bare absolute path, not a file URI.
		assertEquals(video.getAbsolutePath(), play.getData().toString());
	}
}
