/*
 * Plays small movies in GPlayerActivity through PlayerRig and checks the subtitles on screen and
 * the subtitle menu's effects. Each test makes a movie with a subtitle file beside it, using
 * movie(), and starts it with play(). play() destroys the previous player first, so only one
 * activity is live, and the rig and player fields always point at it. shownAt() pauses, seeks and
 * reads the text in the subtitle box. The pixel helpers draw the first line into a bitmap to check
 * its colours and how many pixels it covers. Playing the same file again checks that a setting
 * stays with that file.
 */
package com.fenmevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenmevik.activities.PlayerRig.idle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmevik.activities.fragments.GFileExplorerFragmentTest;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.R;
import com.fenmevik.parser.view.SmiTextView;
import com.fenmevik.utils.DbUtil;
import com.solnezo.common.dialog.FragmentDialogChooser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Subtitles in the player as a user meets them: a file from the local list plays with the
 * subtitle beside it, and the subtitle menu (the more menu's subtitle button) and its panels
 * change what shows. Playback is paused and sought so each check reads the lines at a known time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GPlayerSubtitleTest {
	/**
	 * The two classes start their lines at 1500 ms and the &nbsp; entries at 3000 ms end them, so
	 * 1800 reads text and 3500 reads empty.
	 */
	private static final String SMI = "<SAMI>\n<HEAD>\n<STYLE TYPE=\"text/css\">\n<!--\n"
			+ ".KRCC { Name:Korean; lang:ko-KR; SAMIType:CC; }\n.ENCC { Name:English; lang:en-US; SAMIType:CC; }\n-->\n"
			+ "</STYLE>\n</HEAD>\n<BODY>\n<SYNC Start=1500><P Class=KRCC>안녕하세요\n<SYNC Start=1500><P Class=ENCC>Hello\n"
			+ "<SYNC Start=3000><P Class=KRCC>&nbsp;\n<SYNC Start=3000><P Class=ENCC>&nbsp;\n</BODY>\n</SAMI>\n";
	/**
	 * Cue 1 runs from 1500 to 3000 ms and cue 2 from 4000 to 59000 ms. So 1200 and 3500 fall in
	 * gaps and read "", while 1800 and 5000 read a line.
	 */
	private static final String SRT = "1\n00:00:01,500 --> 00:00:03,000\nFirst\n\n2\n00:00:04,000 --> 00:00:59,000\nSecond\n";

	/**
	 * movie() takes a new folder on each call, so the identically named movie.mp4 files never
	 * share a directory or a subtitle.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The rig is kept so that the next play() and closePlayer() can tear down the activity it
	 * built.
	 */
	private PlayerRig rig;
	private GPlayerActivity player;

	@Before
	public void freshDatabaseHandle() throws Exception {
		// Runs the shared reset from GFileExplorerFragmentTest before every test, so each one
		// starts from that helper's state.
		GFileExplorerFragmentTest.freshProcess();
	}

	@After
	public void closePlayer() {
		// rig is null when a test failed before playing. Otherwise the activity is taken down in
		// lifecycle order: pause, stop, destroy.
		if (rig != null)
			rig.controller.pause().stop().destroy();
	}

	@Test
	public void eachFormatShowsItsLineAtItsTime() throws Exception {
		play(movie("srt", SRT.getBytes("UTF-8")));
		// 1200 ms is before cue 1 starts at 1500 ms.
		assertEquals("", shownAt(1200));
		assertEquals("First", shownAt(1800));
		assertEquals("", shownAt(3500));
		assertEquals("Second", shownAt(5000));

		// centiseconds: 0:00:01.50 is 1.5 s
		play(movie("ass", ("[Script Info]\n\n[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
				+ "Dialogue: 0,0:00:01.50,0:00:03.00,Default,,0,0,0,,{\\b1}Styled{\\b0}, kept\n").getBytes("UTF-8")));
		// The {\b1} and {\b0} override tags are dropped from the text. The comma survives because
		// Text is the last field of the Format line.
		assertEquals("", shownAt(1200));
		assertEquals("Styled, kept", shownAt(1800));
		assertEquals("", shownAt(3500));

		play(movie("smi", SMI.getBytes("UTF-8")));
		assertEquals("안녕하세요", shownAt(1800)); // the first language at first
		assertEquals("", shownAt(3500));
		// The language rows exist only in the open menu, so languageRow() needs it.
		openMenu();
		click(languageRow("ENCC")); // the rows name the classes; both are checked now
		// Both lines show, joined by "|" in the order of the box's children.
		assertEquals("안녕하세요|Hello", shownAt(1800));
		click(languageRow("KRCC")); // English alone
		assertEquals("Hello", shownAt(1800));
	}

	@Test
	public void aVideoOutsideTheLibraryShowsItsSubtitleOnItsFirstPlay() throws Exception {
		File dir = folder.newFolder();
		File movie = PlayerRig.movie(new File(dir, "movie.mp4"), 60000);
		Files.write(new File(dir, "movie.srt").toPath(), SRT.getBytes("UTF-8"));
		play(movie); // no play-info row yet
		assertEquals("First", shownAt(1800));
	}

	@Test
	public void offSwitchAndLanguageStayWithTheFile() throws Exception {
		File smi = movie("smi", SMI.getBytes("UTF-8"));
		play(smi);
		openMenu();
		// After these two clicks English is the only language. The no-subtitle row then turns the
		// subtitles off, and its checkbox shows as unchecked while they are off.
		click(languageRow("ENCC"));
		click(languageRow("KRCC"));
		click(player.findViewById(R.id.ll_innerview_no_subtitle));
		assertFalse(player.findViewById(R.id.rl_subtitle).isShown());
		assertFalse(((CheckedTextView) player.findViewById(R.id.txt_innerview_no_subtitle)).isChecked());

		// Playing the same file again keeps the box hidden, which shows the off switch was stored
		// for this file.
		play(smi);
		assertFalse(player.findViewById(R.id.rl_subtitle).isShown());
		openMenu();
		assertFalse(((CheckedTextView) player.findViewById(R.id.txt_innerview_no_subtitle)).isChecked());
		click(player.findViewById(R.id.ll_innerview_no_subtitle));
		assertTrue(player.findViewById(R.id.rl_subtitle).isShown());
		// "Hello" alone shows that the English-only choice was kept too.
		assertEquals("Hello", shownAt(1800));

		// A new file in a new folder starts with subtitles on and its first cue.
		play(movie("srt", SRT.getBytes("UTF-8"))); // another file keeps its own
		assertEquals("First", shownAt(1800));
	}

	@Test
	public void syncPanelShiftsTheLinesAndTheFileKeepsIt() throws Exception {
		File srt = movie("srt", SRT.getBytes("UTF-8"));
		play(srt);
		// Row 0 of the sync panel holds the offset value, in seconds.
		EditText sync = (EditText) openPanel(R.id.txt_innerview_subtitle_sync, 0).findViewById(R.id.value_edt_data);
		assertEquals("0.0", sync.getText().toString());
		for (int i = 0; i < 5; i++)
			click(row(0).findViewById(R.id.value_iv_up));
		// Five presses move 0.0 to 0.5, so each press adds 0.1 s.
		assertEquals("0.5", sync.getText().toString());
		// A positive offset shows lines earlier. 1.2 s plus 0.5 s reads the file at 1.7 s, which
		// is inside cue 1 (1.5 to 3.0 s).
		assertEquals("First", shownAt(1200)); // 1.2 s shows the line of 1.7 s
		// The typed value takes effect without a button. At -1.0 s, 2.7 s reads the file at 1.7 s
		// (cue 1) and 2.3 s reads 1.3 s (a gap).
		sync.setText("-1.0");
		assertEquals("First", shownAt(2700));
		assertEquals("", shownAt(2300));

		play(srt);
		// Played again, 3.2 s still reads the file at 2.2 s, so the -1.0 offset was kept.
		assertEquals("First", shownAt(3200));
		sync = (EditText) openPanel(R.id.txt_innerview_subtitle_sync, 0).findViewById(R.id.value_edt_data);
		assertEquals("-1.0", sync.getText().toString());
		// The reset puts the offset back to 0.0, so 3.2 s now falls in the gap between 3.0 and 4.0
		// s.
		click(player.findViewById(R.id.txt_innerview_preference_initialize));
		assertEquals("0.0", sync.getText().toString());
		assertEquals("", shownAt(3200));
	}

	@Test
	public void textOptionsSetSizeColoursShadowAndPosition() throws Exception {
		File srt = movie("srt", SRT.getBytes("UTF-8"));
		play(srt);
		assertEquals("First", shownAt(2000));
		// By default the text is drawn white, with neither the yellow nor the grey from the
		// chooser.
		assertColours(set(0xFFFFFF), set(0xFFFF00, 0x808080)); // white
		int shadowed = covered();
		openMenu();
		// Turning the shadow off must shrink the number of covered pixels.
		click(player.findViewById(R.id.ll_innerview_subtitle_shadow));
		assertFalse(((CheckedTextView) player.findViewById(R.id.txt_innerview_subtitle_shadow)).isChecked());
		assertTrue(covered() < shadowed);
		float scaled = player.getResources().getDisplayMetrics().scaledDensity;
		// In the text panel, row 0 is size and row 2 is stroke. Row 1, pressed later, is position.
		View size = openPanel(R.id.txt_innerview_subtitle_text, 0), stroke = row(2);
		click(size.findViewById(R.id.value_iv_up));
		// One press takes the size from 20 to 21.
		assertEquals("21", ((TextView) size.findViewById(R.id.value_edt_data)).getText().toString());
		choose(size.findViewById(R.id.value_ib_color), "DIALOG_CHOOSER_SUBTITLE_TEXT_COLOR", 1); // yellow
		choose(stroke.findViewById(R.id.value_ib_color), "DIALOG_CHOOSER_SUBTITLE_STROKE_COLOR", 1); // grey
		click(stroke.findViewById(R.id.value_iv_up));
		assertEquals("2.0", ((TextView) stroke.findViewById(R.id.value_edt_data)).getText().toString());
		// The bottom padding is measured before the position row changes it.
		int bottom = lift();
		click(row(1).findViewById(R.id.value_iv_up));
		float density = player.getResources().getDisplayMetrics().density;
		// Each size is cast to int separately. For example, at density 1.5 the change is 31 - 30 =
		// 1 px.
		assertEquals(bottom + (int) (21 * density) - (int) (20 * density), lift());
		// The size is in sp, so the drawn size is 21 times scaledDensity.
		assertEquals(21 * scaled, line().getTextSize(), 0.01);
		// The text is now yellow with a grey stroke, and neither white nor black is drawn.
		assertColours(set(0xFFFF00, 0x808080), set(0xFFFFFF, 0x000000)); // yellow, grey stroke

		// Playing again checks that the size and both colours stayed with the file.
		play(srt);
		assertEquals("First", shownAt(2000));
		assertEquals(21 * scaled, line().getTextSize(), 0.01);
		assertColours(set(0xFFFF00, 0x808080), set(0xFFFFFF, 0x000000)); // yellow, grey stroke
		openPanel(R.id.txt_innerview_subtitle_text, 0);
		click(player.findViewById(R.id.txt_innerview_preference_initialize));
		// The extra idle gives the reset time to restyle the line before it is measured.
		idle(200);
		assertEquals(20 * scaled, line().getTextSize(), 0.01);
		assertColours(set(0xFFFFFF), set(0xFFFF00, 0x808080));
		assertEquals(bottom, lift());
	}

	@Test
	public void encodingChoiceReadsTheFileAgain() throws Exception {
		// The file is written in Shift_JIS, so a different reading gives different text.
		File srt = movie("srt", "1\n00:00:01,000 --> 00:00:59,000\nこんにちは\n\n".getBytes("Shift_JIS"));
		play(srt);
		assertNotEquals("こんにちは", shownAt(2000)); // too short to tell: read as Korean, the detector's fallback
		openMenu();
		player.findViewById(R.id.txt_innerview_subtitle_encoding).performClick();
		// Lets the encoding chooser dialog appear before chooserItem() looks it up by tag.
		idle(200);
		chooserItem("DIALOG_CHOOSER_SUBTITLE_ENCODING", 3); // after the automatic one: Japanese
		assertEquals("こんにちは", shownAt(2000));
		// The chosen encoding is kept for the file on the next play.
		play(srt);
		assertEquals("こんにちは", shownAt(2000));
	}

	@Test
	public void subtitleChosenInTheFinderAttaches() throws Exception {
		File movie = movie(null, null);
		// The subtitle sits in a subfolder, so the finder must first open "subs".
		File other = new File(movie.getParentFile(), "subs/other.srt");
		other.getParentFile().mkdirs();
		Files.write(other.toPath(), SRT.replace("First", "Chosen").getBytes("UTF-8"));
		play(movie);
		openMenu();
		player.findViewById(R.id.txt_innerview_subtitle_other).performClick();
		// The player starts GFinderActivity for a result. The test builds that activity from the
		// same intent.
		Intent request = shadowOf(player).getNextStartedActivityForResult().intent;
		assertEquals(GFinderActivity.class.getName(), request.getComponent().getClassName());
		GFinderActivity finder = Robolectric.buildActivity(GFinderActivity.class, request).setup().get();
		pick(finder, "subs");
		pick(finder, "other.srt");
		// Picking a file ends the finder with its result.
		assertTrue(finder.isFinishing());
		// Hands the finder's result code and intent back to the player, as the system would.
		shadowOf(player).receiveResult(request, shadowOf(finder).getResultCode(), shadowOf(finder).getResultIntent());
		idle(300);
		assertEquals("Chosen", shownAt(2000));
		play(movie); // and it stays attached
		assertEquals("Chosen", shownAt(2000));
	}

	/** Seeks to ms, pauses there and returns the lines on screen ("|" between languages). */
	private String shownAt(int ms) throws Exception {
		// Pausing before the seek keeps playback from moving on between the seek and the read.
		player.pausePlayback();
		player.seekTo(ms);
		// Pausing again once playback resumes leaves the position at the sought time. The 500 ms
		// idle lets the subtitle refresh.
		PlayerRig.runUntil(() -> player.mediaPlayer.isPlaying()); // the seek completed and playback went on
		player.pausePlayback();
		idle(500);
		ViewGroup box = (ViewGroup) player.findViewById(R.id.ll_subtitle_box);
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < box.getChildCount(); i++)
			lines.append(i > 0 ? "|" : "").append(((TextView) box.getChildAt(i)).getText().toString().trim());
		return lines.toString();
	}

	/** A 60 s movie with the subtitle (if any) beside it, recorded in the library as its scan does. */
	private File movie(String ext, byte[] subtitle) throws Exception {
		File dir = folder.newFolder();
		File movie = PlayerRig.movie(new File(dir, "movie.mp4"), 60000);
		if (subtitle != null)
			Files.write(new File(dir, "movie." + ext).toPath(), subtitle);
		// Adds the movie's row to the play-info database.
		DbUtil.addOrUpdateFile(RuntimeEnvironment.getApplication(),
				PlayInfoDbHelper.getInstance(RuntimeEnvironment.getApplication()).getDatabase(), movie);
		return movie;
	}

	/** Plays the movie from the local list, closing the player that played before. */
	private void play(File movie) throws Exception {
		if (rig != null)
			rig.controller.pause().stop().destroy();
		rig = new PlayerRig();
		// HW uses Robolectric's MediaPlayer, with the file registered by PlayerRig.movie.
		player = rig.play(PlayerRig.listIntent(movie), PlayerRig.HW);
		idle(300);
	}

	/** The subtitle menu, as the more menu's subtitle button opens it. */
	private void openMenu() throws Exception {
		player.findViewById(R.id.btn_more_subtitle).performClick();
		idle(100);
		// Fails at once if the subtitle menu did not open.
		assertTrue(player.findViewById(R.id.ll_innerview_no_subtitle).isShown());
	}

	private View languageRow(String name) {
		ViewGroup list = (ViewGroup) player.findViewById(R.id.slv_innerview_subtitle_info);
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i) instanceof CheckedTextView && name.contentEquals(((TextView) list.getChildAt(i)).getText()))
				return list.getChildAt(i);
		throw new AssertionError("no row " + name);
	}

	/** Opens a panel from the subtitle menu; returns its row n. */
	private View openPanel(int item, int n) throws Exception {
		openMenu();
		click(player.findViewById(item));
		// Fails if the panel did not open. Its rows are the children of
		// ll_innerview_preference_contents.
		assertTrue(player.findViewById(R.id.ll_innerview_preference_contents).isShown());
		return row(n);
	}

	private View row(int n) {
		return ((ViewGroup) player.findViewById(R.id.ll_innerview_preference_contents)).getChildAt(n);
	}

	/** Presses a colour button and picks the item at position in the chooser it opens. */
	private void choose(View button, String tag, int position) throws Exception {
		click(button);
		chooserItem(tag, position);
	}

	private void chooserItem(String tag, int position) throws Exception {
		// The chooser is looked up by its tag and must already be showing, or getDialog() fails.
		FragmentDialogChooser chooser = (FragmentDialogChooser) player.getSupportFragmentManager().findFragmentByTag(tag);
		ListView list = (ListView) chooser.getDialog().findViewById(R.id.ly_dialog_list);
		// Clicks the item with a view freshly built for that position, using the position as the
		// id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle(300);
	}

	/** How high the lines stand, once the controls (which they keep above) have hidden. */
	private int lift() throws Exception {
		// The lines stay above the controls while those show, so the controls must hide first.
		// Only then does the padding reflect the position setting alone.
		PlayerRig.runUntil(() -> player.controlLayout.getVisibility() != View.VISIBLE);
		idle(200);
		return player.findViewById(R.id.rl_subtitle).getPaddingBottom();
	}

	private SmiTextView line() {
		// The first child of the box, which is the first language's line.
		return (SmiTextView) ((ViewGroup) player.findViewById(R.id.ll_subtitle_box)).getChildAt(0);
	}

	/** The line is drawn in these colours and in none of those. */
	private void assertColours(Set<Integer> these, Set<Integer> none) {
		Set<Integer> drawn = drawn();
		assertTrue(drawn.containsAll(these));
		// retainAll leaves only the colours that are both drawn and forbidden, and that set must
		// be empty.
		drawn.retainAll(none);
		assertEquals(set(), drawn);
	}

	/** The opaque colours of the line as drawn. */
	private Set<Integer> drawn() {
		Set<Integer> colours = new HashSet<Integer>();
		for (int pixel : pixels())
			if (pixel >>> 24 == 0xFF)
				colours.add(pixel & 0xFFFFFF);
		return colours;
	}

	/** How many pixels the line covers, its shadow included. */
	private int covered() {
		int count = 0;
		for (int pixel : pixels())
			if (pixel != 0)
				count++;
		return count;
	}

	private int[] pixels() {
		SmiTextView line = line();
		// The bitmap has the line's own size and starts out fully transparent.
		Bitmap bitmap = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
		line.draw(new Canvas(bitmap));
		// The first drawing is wiped to transparent, so only the second one is read.
		bitmap.eraseColor(0);
		line.draw(new Canvas(bitmap)); // its first pass draws with the shadow of the frame before
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	private static Set<Integer> set(Integer... colours) {
		return new HashSet<Integer>(Arrays.asList(colours));
	}

	/** Taps the finder's entry with that name. */
	private void pick(GFinderActivity finder, String name) throws Exception {
		ListView list = finder.finderView;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
				// Clicks with no view, passing the position as the id.
				list.performItemClick(null, i, i);
				idle(100);
				return;
			}
		// Fails if the current folder has no entry with that name.
		throw new AssertionError("no entry " + name);
	}

	private void click(View view) throws Exception {
		// performClick() returns true only if a click listener handled the click.
		assertTrue(view.performClick());
		idle(200);
	}
}
