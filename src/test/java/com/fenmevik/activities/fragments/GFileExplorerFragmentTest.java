/*
 * Exercises the local file explorer hosted by GMainActivity under Robolectric. Before each test,
 * start clears process-wide singletons, writes four files into Movies and Trips on the shadow
 * external storage, registers the nested provider under MediaStore's authority with those files,
 * launches the program and settles. Tests act through row, tap, longPressChoose, the More menu
 * listener and the edit bar, calling settle after every step so background threads and main-looper
 * messages finish. They then check the adapter's names, the files on disk, the database or the
 * intents started. Activities started from the explorer are built from the recorded intent, and
 * their results are fed back with receiveResult wherever the explorer must react to them.
 */
package com.fenmevik.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenex.videoplayerpro.StartTest;
import com.fenmevik.activities.ActivityContainer;
import com.fenmevik.activities.GFinderActivity;
import com.fenmevik.activities.GFolderInfoActivity;
import com.fenmevik.activities.GMainActivity;
import com.fenmevik.activities.GMediaInfoActivity;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.activities.GUploadActivity;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.solnezo.common.player.PlayerSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The local library as the main screen hosts it: videos in two folders on the device's storage
 * (and in its media store), then the program started.
 */
@RunWith(RobolectricTestRunner.class)
public class GFileExplorerFragmentTest {

	/** Entries of the long-press menu (array_longclick_file). */
	static final int DELETE = 0, RENAME = 2, FILE_INFO = 3;

	/**
	 * The Robolectric external storage directory; every fixture path hangs from it.
	 */
	File root;
	GMainActivity main;
	/**
	 * Read from the static GMainActivity.explorerFragment after launch; the favourites test
	 * reassigns it so the helpers read the favourites list instead.
	 */
	GFileExplorerFragment explorer;

	/**
	 * Creates parent folders and writes size zero bytes, replacing any file already there; returns
	 * the same File so it can be added to the provider's list inline, e.g. put(Movies/a.mp4, 5000)
	 * leaves a 5000-byte file.
	 */
	static File put(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file;
	}

	/** Lets the scan, media info and thumbnail threads run and their messages arrive. */
	static void settle() throws Exception {
		// 30 rounds of 50 ms real sleep plus 50 ms of main-looper time, about 1.5 s of each, so
		// worker threads get wall-clock time and the messages they post are then run.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * A new process starts with no database handle and no local broadcast receivers; the app's
	 * singletons outlive a Robolectric test, so the last test's are dropped here.
	 */
	public static void freshProcess() throws Exception {
		// Reads the private static instance by reflection; when one exists, openCount is zeroed
		// before close and the field cleared, so the next test's launch starts without the old
		// helper.
		java.lang.reflect.Field instance = PlayInfoDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		PlayInfoDbHelper helper = (PlayInfoDbHelper) instance.get(null);
		if (helper != null) {
			PlayInfoDbHelper.openCount = 0;
			helper.close();
			instance.set(null, null);
		}
		// The support library's LocalBroadcastManager keeps its singleton in mInstance; clearing
		// it drops receivers that earlier tests' activities registered.
		java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
	}

	/**
	 * The device's media store as the system's scanner leaves it: the videos put on storage, and
	 * the other files (subtitles) in the files table.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Static so start can fill it before Robolectric creates the provider; start clears it
		 * each time, so files never carry over between tests.
		 */
		static final List<File> files = new ArrayList<File>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			boolean videos = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			// The cursor takes the caller's projection, and each row has two values, the absolute
			// path first and the extensionless name second, so only a two-column projection fits;
			// MatrixCursor.addRow throws on any other width.
			MatrixCursor rows = new MatrixCursor(projection);
			for (File file : files) {
				// Keeps a file when its kind matches the URI: the video URI gets every
				// non-subtitle file, any other URI every subtitle, so Movies/b.smi comes back only
				// for the latter.
				if (videos != CommonUtil.isSubtitleFile(getContext(), file.getName())) {
					rows.addRow(new Object[] { file.getAbsolutePath(), CommonUtil.stripExtension(file.getName()) });
				}
			}
			return rows;
		}

		@Override
		public boolean onCreate() {
			// Reports the provider ready; every write operation below does nothing and returns
			// null or 0.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void start() throws Exception {
		// Must run before launch, so the new activity registers on a fresh broadcast manager and
		// gets a new database helper.
		freshProcess();
		// Marks external storage as mounted for the scan.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		MediaStoreStandIn.files.clear();
		// Sizes 5000, 7000, 100 and 9000 bytes; Movies' two videos total 12000, the size the
		// folder info test expects.
		MediaStoreStandIn.files.add(put(new File(root, "Movies/a.mp4"), 5000));
		MediaStoreStandIn.files.add(put(new File(root, "Movies/b.avi"), 7000));
		MediaStoreStandIn.files.add(put(new File(root, "Movies/b.smi"), 100));
		MediaStoreStandIn.files.add(put(new File(root, "Trips/c.mkv"), 9000));
		// Registered after the files exist and before launch, so the first scan sees them.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		PlayerSettings.setFirstRun(RuntimeEnvironment.getApplication(), false);
		main = (GMainActivity) StartTest.launch();
		// Read after launch, once the main activity has set the static field.
		explorer = GMainActivity.explorerFragment;
		// Lets the first scan fill the list before any test reads names().
		settle();
	}

	/**
	 * Collects getFilePath() of each adapter row; as the tests assert, the root yields folder
	 * names such as Movies and a folder yields file names such as a.mp4.
	 */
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
		// Fails with the current list in the message when the entry is missing, instead of binding
		// position -1.
		assertTrue(name + " in " + names(), position >= 0);
		// A fresh view with no convert view, so clicks reach listeners set at bind time without
		// the list being laid out.
		return explorer.adapter.getView(position, null, explorer.listView);
	}

	void tap(String name) throws Exception {
		// In edit mode the same click checks the row instead of opening it, as the edit-mode tests
		// rely on.
		row(name).findViewById(ViewIds.item_rl_container).performClick();
		settle();
	}

	/**
	 * entry is a position in the long-press menu, one of DELETE, RENAME or FILE_INFO; the menu is
	 * found by tag only after settling.
	 */
	void longPressChoose(String name, int entry) throws Exception {
		row(name).findViewById(ViewIds.item_rl_container).performLongClick();
		settle();
		DialogFragment menu = dialog("DIALOG_CHOOSER_LONG_CLICK");
		ListView entries = (ListView) menu.getDialog().findViewById(ViewIds.ly_dialog_list);
		entries.performItemClick(null, entry, entry);
		settle();
	}

	DialogFragment dialog(String tag) {
		// Looks only in main's fragment manager, so it returns null for dialogs shown by other
		// activities such as the finder.
		return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	void typeAndConfirm(String tag, String text) throws Exception {
		View content = dialog(tag).getDialog().getWindow().getDecorView();
		((EditText) content.findViewById(ViewIds.dialog_edit)).setText(text);
		// buttonNegative is the button that accepts in these text dialogs, as the rename and URL
		// tests show by their results.
		content.findViewById(ViewIds.buttonNegative).performClick();
		settle();
	}

	void chooseMore(int itemId) throws Exception {
		// Calls the More menu's listener directly with a fake item instead of opening the overflow
		// menu; a new listener is made per call, bound to the current explorer.
		new FileExplorerMenuListener(explorer).onMenuItemClick(new RoboMenuItem(itemId));
		settle();
	}

	void startEditMode() throws Exception {
		chooseMore(ViewIds.action_more_edit);
	}

	void pressEditButton(int id) throws Exception {
		// Edit bar buttons are found by Integer tags; in these tests 0 leads to the delete
		// confirmation, 1 to the finder for moving and 2 to the upload screen.
		explorer.getView().findViewById(ViewIds.ll_option_commandbar).findViewWithTag(Integer.valueOf(id)).performClick();
		settle();
	}

	/** Picks the entry of the finder's folder list whose path is the given one. */
	static void pick(GFinderActivity finder, File folder) throws Exception {
		// The finder's list is the first child of ll_finder_list; its items are Files, compared by
		// absolute path.
		ListView list = (ListView) ((ViewGroup) finder.findViewById(ViewIds.ll_finder_list)).getChildAt(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((File) list.getAdapter().getItem(i)).getAbsolutePath().equals(folder.getAbsolutePath())) {
				list.performItemClick(null, i, i);
				settle();
				return;
			}
		}
		// Fails when no entry matches instead of clicking nothing.
		throw new AssertionError(folder + " not listed");
	}

	/** Checks the named row in edit mode and opens the finder with the edit bar's move button. */
	GFinderActivity moveFinderFor(String name) throws Exception {
		tap("Movies");
		startEditMode();
		tap(name);
		// Button 1 must start GFinderActivity for the checked file.
		pressEditButton(1);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GFinderActivity.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the intent, so the finder is built from it by hand.
		GFinderActivity finder = Robolectric.buildActivity(GFinderActivity.class, started).setup().get();
		// Picks the storage root first, so its folders such as Trips are listed for the test to
		// pick next.
		pick(finder, root);
		return finder;
	}

	String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	String filePathInDb(String path) {
		// Returns the filepath column of the first row matching path, or null when none does; the
		// cursor is closed either way.
		Cursor c = DbUtil.queryByPath(explorer.database, path);
		try {
			return c.moveToFirst() ? c.getString(c.getColumnIndex("filepath")) : null;
		} finally {
			c.close();
		}
	}

	@Test
	public void rootListsBothFoldersAndAFolderItsVideosWithThumbnails() throws Exception {
		// The root lists folders, not files: two entries, Movies and Trips.
		assertEquals(2, names().size());
		assertTrue(names().contains("Movies") && names().contains("Trips"));
		// The folder row counts videos only, so b.smi does not raise Movies' count above 2.
		assertEquals("2 " + main.getString(StringResourceIds.txt_file_video),
				((android.widget.TextView) row("Movies").findViewById(ViewIds.txt_numfile)).getText().toString());

		tap("Movies");
		assertEquals(Arrays.asList("a.mp4", "b.avi"), names());
		// Binding the first row asks for its thumbnail; settle lets it be made and stored before
		// the path is read from the database.
		row("a.mp4");
		settle();
		String thumbnail = DbUtil.getThumbnailById(explorer.database, explorer.adapter.getItem(0).getId());
		// The path doubles as the failure message.
		assertTrue(thumbnail, new File(thumbnail).length() > 0);

		main.onBackPressed();
		assertEquals(2, names().size());
		assertFalse(explorer.isInSubfolder());
	}

	@Test
	public void refreshFindsAVideoPutOnStorageSinceTheStart() throws Exception {
		// The provider's list is not updated, so refresh can find e.mp4 only by rescanning storage
		// itself.
		put(new File(root, "Trips/e.mp4"), 4000);
		shadowOf(main).clickMenuItem(ViewIds.action_refresh);
		settle();
		tap("Trips");
		assertEquals(Arrays.asList("c.mkv", "e.mp4"), names());
	}

	@Test
	public void tappingAVideoOpensThePlayerWithIt() throws Exception {
		tap("Movies");
		tap("b.avi");
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(GPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(new File(root, "Movies/b.avi").getAbsolutePath(),
				play.getStringExtra(main.getString(StringResourceIds.KEY_FILE_PATH)));
		// Defaulting to true makes a missing extra fail as well as a true one.
		assertFalse(play.getBooleanExtra(GPlayerActivity.SINGLE_RUN_EXTRA, true));
	}

	@Test
	public void searchFromTheSearchBarFindsAVideo() throws Exception {
		shadowOf(main).clickMenuItem(ViewIds.action_search);
		EditText search = (EditText) main.findViewById(ViewIds.edit_search);
		assertEquals(View.VISIBLE, main.findViewById(ViewIds.ll_search).getVisibility());
		// c.m matches only c.mkv among the fixtures.
		search.setText("c.m");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(Arrays.asList("c.mkv"), names());
	}

	@Test
	public void gridModeShowsTheListInTheStaggeredGrid() throws Exception {
		chooseMore(ViewIds.action_more_show);
		ListView modes = (ListView) dialog("DIALOG_CHOOSER_SHOWMODE").getDialog().findViewById(ViewIds.ly_dialog_list);
		// Position 1 of the show-mode chooser is grid: the setting is stored as 1 and the grid
		// replaces the list.
		modes.performItemClick(null, 1, 1);
		settle();
		assertEquals(1, PlayerSettings.getFileShowMode(main));
		assertEquals(View.VISIBLE, explorer.gridView.getVisibility());
		assertEquals(View.GONE, explorer.listView.getVisibility());
		// The grid shows the root's two folders.
		assertEquals(2, explorer.gridView.getAdapter().getCount());
	}

	@Test
	public void dateOrderListsTheOlderVideoFirst() throws Exception {
		// Sets b.avi's modification time well before a.mp4's, then rescans so the database takes
		// it up.
		new File(root, "Movies/b.avi").setLastModified(1000000000000L);
		shadowOf(main).clickMenuItem(ViewIds.action_refresh);
		settle();
		tap("Movies");
		// Before sorting, the order is by name.
		assertEquals(Arrays.asList("a.mp4", "b.avi"), names());
		chooseMore(ViewIds.action_more_sort);
		View sort = dialog("DIALOG_CHOOSER_SORT").getDialog().getWindow().getDecorView();
		((ListView) sort.findViewById(ViewIds.ly_dialog_list)).performItemClick(null, 1, 1);
		// Position 1 of the sort chooser orders by date; the choice applies only when
		// buttonPositive is pressed.
		sort.findViewById(ViewIds.buttonPositive).performClick();
		settle();
		assertEquals(Arrays.asList("b.avi", "a.mp4"), names());
	}

	@Test
	public void subtitleFilesAreListedOnlyWhenShown() throws Exception {
		tap("Movies");
		// Subtitles are hidden by default; action_more_subtitle toggles them, so a second call
		// restores the first state.
		assertFalse(names().contains("b.smi"));
		chooseMore(ViewIds.action_more_subtitle);
		assertTrue(names().contains("b.smi"));
		chooseMore(ViewIds.action_more_subtitle);
		assertFalse(names().contains("b.smi"));
	}

	@Test
	public void aTickedVideoIsListedInTheFavourites() throws Exception {
		tap("Trips");
		// Ticks the favourite box on a freshly bound row; drawer entry 1 then starts the container
		// with fragment index 1.
		row("c.mkv").findViewById(ViewIds.cb_favorite).performClick();
		((ListView) main.findViewById(ViewIds.drawer_list)).performItemClick(null, 1, 0);
		Intent favourites = shadowOf(main).getNextStartedActivity();
		assertEquals(1, favourites.getIntExtra("intent_start_fragment", -1));
		ActivityContainer container = org.robolectric.Robolectric.buildActivity(ActivityContainer.class, favourites).setup().get();
		settle();
		// The favourites list is the container's first fragment, also a GFileExplorerFragment.
		explorer = (GFileExplorerFragment) container.getSupportFragmentManager().getFragments().get(0);
		assertEquals(Arrays.asList("c.mkv"), names());
	}

	@Test
	public void renameFromTheLongPressMenuRenamesTheFile() throws Exception {
		tap("Movies");
		longPressChoose("a.mp4", RENAME);
		// The typed name has no extension; the file keeps .mp4, and the list re-sorts with
		// clip.mp4 after b.avi.
		typeAndConfirm("DIALOG_EDITTEXT_RENAME", "clip");
		assertTrue(new File(root, "Movies/clip.mp4").exists());
		assertFalse(new File(root, "Movies/a.mp4").exists());
		assertEquals(Arrays.asList("b.avi", "clip.mp4"), names());
	}

	@Test
	public void aRenameThatFailsLeavesTheDatabaseAsItWas() throws Exception {
		String a = new File(root, "Movies/a.mp4").getAbsolutePath();
		tap("Movies");
		longPressChoose("a.mp4", RENAME);
		// A name with slashes points into folders that do not exist, so the rename on disk fails;
		// the file, its database row and the list must stay as they were.
		typeAndConfirm("DIALOG_EDITTEXT_RENAME", "no/such/folder");
		assertTrue(new File(a).exists());
		assertEquals(a, filePathInDb(a));
		assertEquals(Arrays.asList("a.mp4", "b.avi"), names());
	}

	@Test
	public void deleteTakesTheSiblingSubtitlesOnlyWhenSetTo() throws Exception {
		// a.srt matches a.mp4 by base name and is only needed for the second half.
		put(new File(root, "Movies/a.srt"), 100);
		tap("Movies");
		longPressChoose("b.avi", DELETE);
		dialog("DIALOG_CONFIRM_ALERT_DELETE").getDialog().findViewById(ViewIds.dlg_btn_ok).performClick();
		settle();
		assertFalse(new File(root, "Movies/b.avi").exists());
		// With the default setting, deleting b.avi also removed its same-named subtitle b.smi.
		assertFalse(new File(root, "Movies/b.smi").exists());
		assertEquals(Arrays.asList("a.mp4"), names());

		// With the setting off, deleting a.mp4 must keep a.srt.
		PlayerSettings.setDeleteSubtitleFileTogether(main, false);
		longPressChoose("a.mp4", DELETE);
		dialog("DIALOG_CONFIRM_ALERT_DELETE").getDialog().findViewById(ViewIds.dlg_btn_ok).performClick();
		settle();
		assertFalse(new File(root, "Movies/a.mp4").exists());
		assertTrue(new File(root, "Movies/a.srt").exists());
		assertEquals(new ArrayList<String>(), names());
	}

	@Test
	public void moveToAFolderChosenInTheFinderMovesTheFile() throws Exception {
		GFinderActivity finder = moveFinderFor("a.mp4");
		Intent started = finder.getIntent();
		pick(finder, new File(root, "Trips"));
		finder.findViewById(ViewIds.txt_finder_move).performClick();
		// Waits up to five more settle rounds, about 7.5 s of sleep, for the move to finish and
		// the finder to close.
		for (int i = 0; i < 5 && !finder.isFinishing(); i++) {
			settle();
		}
		assertTrue(finder.isFinishing());
		assertTrue(new File(root, "Trips/a.mp4").exists());
		assertFalse(new File(root, "Movies/a.mp4").exists());
		// Hands the finder's result to main as if it had returned, so the explorer reloads and
		// drops a.mp4 from Movies.
		shadowOf(main).receiveResult(started, shadowOf(finder).getResultCode(), shadowOf(finder).getResultIntent());
		settle();
		assertEquals(Arrays.asList("b.avi"), names());
		main.onBackPressed();
		tap("Trips");
		assertEquals(Arrays.asList("a.mp4", "c.mkv"), names());
	}

	@Test
	public void aFolderMadeInTheFinderIsMadeOnStorageAndListed() throws Exception {
		GFinderActivity finder = moveFinderFor("a.mp4");
		finder.findViewById(ViewIds.txt_finder_new_folder).performClick();
		settle();
		// The name dialog lives in the finder's fragment manager under showMkdirDialog, not in
		// main's.
		DialogFragment name = (DialogFragment) finder.getSupportFragmentManager().findFragmentByTag("showMkdirDialog");
		View content = name.getDialog().getWindow().getDecorView();
		((EditText) content.findViewById(ViewIds.dialog_edit)).setText("Holidays");
		content.findViewById(ViewIds.buttonNegative).performClick();
		settle();
		assertTrue(new File(root, "Holidays").isDirectory());
		pick(finder, new File(root, "Holidays"));
		// Picking the new folder enters it, so the path label shows it.
		assertEquals(new File(root, "Holidays").getAbsolutePath(), text(finder, ViewIds.txt_finder_path));
	}

	@Test
	public void selectAllChecksEveryRowForTheEditButtons() throws Exception {
		tap("Movies");
		startEditMode();
		// The close button's listener, called in edit mode with a null view, must check both of
		// Movies' videos.
		explorer.getCloseButtonListener().onClick(null);
		assertEquals(2, explorer.adapter.getCheckedItemIndex().size());
		pressEditButton(0);
		// Button 0 opens the delete confirmation, which carries the checked paths in its
		// deleteFiles argument.
		ArrayList<String> doomed = dialog("DIALOG_CONFIRM_ALERT_DELETE").getArguments().getStringArrayList("deleteFiles");
		assertTrue(doomed.contains(new File(root, "Movies/a.mp4").getAbsolutePath()));
		assertTrue(doomed.contains(new File(root, "Movies/b.avi").getAbsolutePath()));
	}

	@Test
	public void uploadHandsTheCheckedFilesToTheUploadScreen() throws Exception {
		tap("Movies");
		startEditMode();
		tap("a.mp4");
		tap("b.avi");
		// Button 2 hands the checked rows to GUploadActivity as TransferItems under Transfer_Item,
		// in list order, so b.avi comes second.
		pressEditButton(2);
		Intent upload = shadowOf(main).getNextStartedActivity();
		assertEquals(GUploadActivity.class.getName(), upload.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		ArrayList<TransferItem> items = (ArrayList<TransferItem>) upload.getSerializableExtra("Transfer_Item");
		assertEquals(2, items.size());
		assertEquals(new File(root, "Movies/b.avi").getAbsolutePath(), items.get(1).getSourcePath());
	}

	@Test
	public void anOpenedUrlGoesToThePlayerAndAYoutubeLinkToItsConverter() throws Exception {
		chooseMore(ViewIds.action_more_connect_url);
		// A plain http address is played as it is: a PLAY_VIDEO intent with the address as data.
		typeAndConfirm("DIALOG_EDITTEXT_URL", "http://127.0.0.1/clip.mp4");
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals("com.fenmevik.gomplayer.PLAY_VIDEO", play.getAction());
		assertEquals("http://127.0.0.1/clip.mp4", play.getDataString());

		// The converter's host has no server here: the request fails and nothing is played.
		chooseMore(ViewIds.action_more_connect_url);
		typeAndConfirm("DIALOG_EDITTEXT_URL", "https://www.youtube.com/watch?v=abc");
		settle();
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		// The progress indicator must be hidden again after the failed request.
		assertEquals(View.GONE, explorer.getView().findViewById(ViewIds.progress_load).getVisibility());

		// An empty address asks for one.
		chooseMore(ViewIds.action_more_connect_url);
		typeAndConfirm("DIALOG_EDITTEXT_URL", "");
		assertEquals(main.getString(StringResourceIds.toast_blank_edittext), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void folderInfoShowsTheFolderAndRenamesIt() throws Exception {
		// FILE_INFO on a folder row opens GFolderInfoActivity.
		longPressChoose("Movies", FILE_INFO);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GFolderInfoActivity.class.getName(), started.getComponent().getClassName());
		GFolderInfoActivity info = Robolectric.buildActivity(GFolderInfoActivity.class, started).setup().get();
		assertEquals("Movies", text(info, ViewIds.txt_folderinfo_name));
		// The count 2 is joined to txt_numfile with no space, and the expected size 12000 is the
		// two videos' 5000 + 7000.
		assertEquals("2" + info.getString(StringResourceIds.txt_numfile), text(info, ViewIds.txt_folderinfo_info));
		assertEquals(CommonUtil.formatFileSize(12000), text(info, ViewIds.txt_folderinfo_size));

		info.findViewById(ViewIds.btn_folderinfo_rename).performClick();
		settle();
		View content = ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("showRenameDialog"))
				.getDialog().getWindow().getDecorView();
		((EditText) content.findViewById(ViewIds.dialog_edit)).setText("Films");
		content.findViewById(ViewIds.buttonNegative).performClick();
		settle();
		assertTrue(new File(root, "Films/a.mp4").exists());
		assertEquals("Films", text(info, ViewIds.txt_folderinfo_name));
		// buttonPositive closes the info screen; its result is fed to main so the root listing
		// shows Films.
		info.findViewById(ViewIds.buttonPositive).performClick();
		shadowOf(main).receiveResult(started, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		settle();
		assertTrue(names().contains("Films"));
	}

	@Test
	public void mediaInfoShowsTheFilesFacts() throws Exception {
		tap("Movies");
		longPressChoose("b.avi", FILE_INFO);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GMediaInfoActivity.class.getName(), started.getComponent().getClassName());
		GMediaInfoActivity info = Robolectric.buildActivity(GMediaInfoActivity.class, started).setup().get();
		File b = new File(root, "Movies/b.avi");
		assertEquals(b.getParent(), text(info, ViewIds.txt_detail_filepath));
		assertEquals("b.avi", text(info, ViewIds.txt_detail_filename));
		assertEquals(CommonUtil.formatFileSize(7000), text(info, ViewIds.txt_detail_filesize));
		// The duration comes from the database row that the media info work filled during settle;
		// the screen shows it in seconds.
		long duration = DbUtil.getFileWithCodecsByPath(explorer.database, b.getAbsolutePath()).getDuration();
		assertTrue(duration > 0);
		assertEquals(CommonUtil.formatDuration(duration / 1000), text(info, ViewIds.txt_detail_duration));
		assertTrue(text(info, ViewIds.txt_detail_video_codec).length() > 0);
		assertTrue(text(info, ViewIds.txt_detail_audio_codec).length() > 0);
	}

	@Test
	public void renamingAFolderLeavesASiblingWithTheSamePrefixAlone() throws Exception {
		// Movies2 starts with the text Movies, so a rename that matched folder paths by prefix
		// would also catch it.
		put(new File(root, "Movies2/d.mp4"), 3000);
		shadowOf(main).clickMenuItem(ViewIds.action_refresh);
		settle();
		tap("Movies2");
		// A favourite tick stored on d.mp4's row; after Movies is renamed it must still be set.
		row("d.mp4").findViewById(ViewIds.cb_favorite).performClick();
		main.onBackPressed();
		longPressChoose("Movies", RENAME);
		typeAndConfirm("DIALOG_EDITTEXT_RENAME", "Films");
		assertTrue(new File(root, "Films/a.mp4").exists());
		tap("Films");
		assertEquals(Arrays.asList("a.mp4", "b.avi"), names());
		main.onBackPressed();
		// the sibling's row keeps its place in the database, and with it the favourite tick
		tap("Movies2");
		assertTrue(((CheckBox) row("d.mp4").findViewById(ViewIds.cb_favorite)).isChecked());
	}

	@Test
	public void aVideoInAFolderNamedLikeItsExtensionShowsItsSubtitle() throws Exception {
		// A folder named avi holds film.avi and film.smi; the subtitle marker must still show on
		// the video's row.
		put(new File(root, "avi/film.avi"), 3000);
		put(new File(root, "avi/film.smi"), 100);
		shadowOf(main).clickMenuItem(ViewIds.action_refresh);
		settle();
		tap("avi");
		assertEquals(View.VISIBLE, row("film.avi").findViewById(ViewIds.txt_file_subtitle_smi).getVisibility());
	}
}
