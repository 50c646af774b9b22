package com.fenmevik.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.activities.ActivityContainer;
import com.fenmevik.activities.GMainActivity;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.DbUtil;
import com.solnezo.common.player.PlayerSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The local library as the main screen hosts it: videos in two folders on the device's storage,
 * the program started, the list refreshed as the user does from the action bar.
 */
@RunWith(RobolectricTestRunner.class)
public class GFileExplorerFragmentTest {

	File root;
	GMainActivity main;
	GFileExplorerFragment explorer;

	static File put(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file;
	}

	/** Lets the scan, media info and thumbnail threads run and their messages arrive. */
	static void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** A new process opens the database of its own data folder: forget the last test's. */
	static void freshDatabase() throws Exception {
		java.lang.reflect.Field instance = PlayInfoDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		PlayInfoDbHelper helper = (PlayInfoDbHelper) instance.get(null);
		if (helper != null) {
			PlayInfoDbHelper.openCount = 0;
			helper.close();
			instance.set(null, null);
		}
	}

	@Before
	public void start() throws Exception {
		freshDatabase();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		put(new File(root, "Movies/a.mp4"), 5000);
		put(new File(root, "Movies/b.avi"), 7000);
		put(new File(root, "Movies/b.smi"), 100);
		put(new File(root, "Trips/c.mkv"), 9000);
		PlayerSettings.setFirstRun(RuntimeEnvironment.getApplication(), false);
		main = (GMainActivity) StartTest.launch();
		explorer = GMainActivity.explorerFragment;
		shadowOf(main).clickMenuItem(ViewIds.action_refresh);
		settle();
	}

	List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < explorer.adapter.getCount(); i++) {
			names.add(explorer.adapter.getItem(i).getFilePath());
		}
		return names;
	}

	/** The row of the named entry as the list binds it. */
	View row(String name) {
		int position = names().indexOf(name);
		assertTrue(name + " in " + names(), position >= 0);
		return explorer.adapter.getView(position, null, explorer.listView);
	}

	void tap(String name) throws Exception {
		row(name).findViewById(ViewIds.item_rl_container).performClick();
		settle();
	}

	void longPressChoose(String name, int entry) throws Exception {
		row(name).findViewById(ViewIds.item_rl_container).performLongClick();
		settle();
		DialogFragment menu = dialog("DIALOG_CHOOSER_LONG_CLICK");
		ListView entries = (ListView) menu.getDialog().findViewById(ViewIds.ly_dialog_list);
		entries.performItemClick(null, entry, entry);
		settle();
	}

	DialogFragment dialog(String tag) {
		return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	void typeAndConfirm(String tag, String text) throws Exception {
		View content = dialog(tag).getDialog().getWindow().getDecorView();
		((EditText) content.findViewById(ViewIds.dialog_edit)).setText(text);
		content.findViewById(ViewIds.buttonNegative).performClick();
		settle();
	}

	void chooseMore(int itemId) throws Exception {
		new FileExplorerMenuListener(explorer).onMenuItemClick(new RoboMenuItem(itemId));
		settle();
	}

	void startEditMode() throws Exception {
		chooseMore(ViewIds.action_more_edit);
	}

	void pressEditButton(int id) throws Exception {
		explorer.getView().findViewById(ViewIds.ll_option_commandbar).findViewWithTag(Integer.valueOf(id)).performClick();
		settle();
	}

	/** Hands the screen the started activity's answer as Android does when it finishes. */
	void answer(Intent started, Activity screen) throws Exception {
		shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		settle();
	}

	String filePathInDb(String path) {
		Cursor c = DbUtil.queryByPath(explorer.database, path);
		try {
			return c.moveToFirst() ? c.getString(c.getColumnIndex("filepath")) : null;
		} finally {
			c.close();
		}
	}

	@Test
	public void rootListsBothFoldersAndAFolderItsVideosWithThumbnails() throws Exception {
		assertEquals(2, names().size());
		assertTrue(names().contains("Movies") && names().contains("Trips"));
		assertEquals("2 " + main.getString(StringResourceIds.txt_file_video),
				((android.widget.TextView) row("Movies").findViewById(ViewIds.txt_numfile)).getText().toString());

		tap("Movies");
		assertEquals(java.util.Arrays.asList("a.mp4", "b.avi"), names());
		row("a.mp4");
		settle();
		String thumbnail = DbUtil.getThumbnailById(explorer.database, explorer.adapter.getItem(0).getId());
		assertTrue(thumbnail, new File(thumbnail).length() > 0);

		main.onBackPressed();
		assertEquals(2, names().size());
		assertFalse(explorer.isInSubfolder());
	}

	@Test
	public void tappingAVideoOpensThePlayerWithIt() throws Exception {
		tap("Movies");
		tap("b.avi");
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(GPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(new File(root, "Movies/b.avi").getAbsolutePath(),
				play.getStringExtra(main.getString(StringResourceIds.KEY_FILE_PATH)));
		assertFalse(play.getBooleanExtra(GPlayerActivity.SINGLE_RUN_EXTRA, true));
	}

	@Test
	public void searchFromTheSearchBarFindsAVideo() throws Exception {
		shadowOf(main).clickMenuItem(ViewIds.action_search);
		EditText search = (EditText) main.findViewById(ViewIds.edit_search);
		assertEquals(View.VISIBLE, main.findViewById(ViewIds.ll_search).getVisibility());
		search.setText("c.m");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(java.util.Arrays.asList("c.mkv"), names());
	}

	@Test
	public void gridModeShowsTheListInTheStaggeredGrid() throws Exception {
		chooseMore(ViewIds.action_more_show);
		ListView modes = (ListView) dialog("DIALOG_CHOOSER_SHOWMODE").getDialog().findViewById(ViewIds.ly_dialog_list);
		modes.performItemClick(null, 1, 1);
		settle();
		assertEquals(1, PlayerSettings.getFileShowMode(main));
		assertEquals(View.VISIBLE, explorer.gridView.getVisibility());
		assertEquals(View.GONE, explorer.listView.getVisibility());
		assertEquals(2, explorer.gridView.getAdapter().getCount());
	}

	@Test
	public void dateOrderListsTheOlderVideoFirst() throws Exception {
		new File(root, "Movies/b.avi").setLastModified(1000000000000L);
		shadowOf(main).clickMenuItem(ViewIds.action_refresh);
		settle();
		tap("Movies");
		assertEquals(java.util.Arrays.asList("a.mp4", "b.avi"), names());
		chooseMore(ViewIds.action_more_sort);
		View sort = dialog("DIALOG_CHOOSER_SORT").getDialog().getWindow().getDecorView();
		((ListView) sort.findViewById(ViewIds.ly_dialog_list)).performItemClick(null, 1, 1);
		sort.findViewById(ViewIds.buttonPositive).performClick();
		settle();
		assertEquals(java.util.Arrays.asList("b.avi", "a.mp4"), names());
	}

	@Test
	public void subtitleFilesAreListedOnlyWhenShown() throws Exception {
		tap("Movies");
		assertFalse(names().contains("b.smi"));
		chooseMore(ViewIds.action_more_subtitle);
		assertTrue(names().contains("b.smi"));
		chooseMore(ViewIds.action_more_subtitle);
		assertFalse(names().contains("b.smi"));
	}

	@Test
	public void aTickedVideoIsListedInTheFavourites() throws Exception {
		tap("Trips");
		row("c.mkv").findViewById(ViewIds.cb_favorite).performClick();
		((ListView) main.findViewById(ViewIds.drawer_list)).performItemClick(null, 1, 0);
		Intent favourites = shadowOf(main).getNextStartedActivity();
		assertEquals(1, favourites.getIntExtra("intent_start_fragment", -1));
		ActivityContainer container = org.robolectric.Robolectric.buildActivity(ActivityContainer.class, favourites).setup().get();
		settle();
		explorer = (GFileExplorerFragment) container.getSupportFragmentManager().getFragments().get(0);
		assertEquals(java.util.Arrays.asList("c.mkv"), names());
	}

	@Test
	public void renameFromTheLongPressMenuRenamesTheFile() throws Exception {
		tap("Movies");
		longPressChoose("a.mp4", 2);
		typeAndConfirm("DIALOG_EDITTEXT_RENAME", "clip");
		assertTrue(new File(root, "Movies/clip.mp4").exists());
		assertFalse(new File(root, "Movies/a.mp4").exists());
		assertEquals(java.util.Arrays.asList("b.avi", "clip.mp4"), names());
	}

	@Test
	public void aRenameThatFailsLeavesTheDatabaseAsItWas() throws Exception {
		String a = new File(root, "Movies/a.mp4").getAbsolutePath();
		tap("Movies");
		longPressChoose("a.mp4", 2);
		typeAndConfirm("DIALOG_EDITTEXT_RENAME", "no/such/folder");
		assertTrue(new File(a).exists());
		assertEquals(a, filePathInDb(a));
		assertEquals(java.util.Arrays.asList("a.mp4", "b.avi"), names());
	}

	@Test
	public void deleteTakesTheSiblingSubtitlesOnlyWhenSetTo() throws Exception {
		put(new File(root, "Movies/a.srt"), 100);
		tap("Movies");
		longPressChoose("a.mp4", 0);
		dialog("DIALOG_CONFIRM_ALERT_DELETE").getDialog().findViewById(ViewIds.dlg_btn_ok).performClick();
		settle();
		assertFalse(new File(root, "Movies/a.mp4").exists());
		assertTrue(new File(root, "Movies/a.srt").exists());

		PlayerSettings.setDeleteSubtitleFileTogether(main, true);
		tap("Movies");
		longPressChoose("b.avi", 0);
		dialog("DIALOG_CONFIRM_ALERT_DELETE").getDialog().findViewById(ViewIds.dlg_btn_ok).performClick();
		settle();
		assertFalse(new File(root, "Movies/b.avi").exists());
		assertFalse(new File(root, "Movies/b.smi").exists());
		tap("Movies");
		assertEquals(new ArrayList<String>(), names());
	}
}
