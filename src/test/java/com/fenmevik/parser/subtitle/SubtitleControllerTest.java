/*
 * Writes each kind of subtitle file to a temporary folder, loads it through SubtitleController,
 * and checks which text the player would show at chosen positions. load waits for the parse result
 * by polling while it idles the main looper, then selects every track. shown reads the element for
 * one track at a position and strips markup the way the screen does. The tests cover two-language
 * SAMI, an SRT whose last cue has no trailing blank line, ASS with tags, comments and equal start
 * times, RT timing, and EUC-KR bytes.
 */
package com.fenmevik.parser.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Html;

import com.fenmevik.parser.subtitle.listener.ResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each subtitle format through SubtitleController as the player uses it: loadSubtitle, then on the
 * result selectTracks(0..getTrackCount()-1), then getElementsAt(position) for the lines to show.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleControllerTest {

	/**
	 * Each test gets a new directory that is deleted afterwards, so the same file name can be
	 * reused across tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by load and read by shown, so shown only works after a load that returned a non-negative
	 * code.
	 */
	private SubtitleController controller;

	/** Loads the file beside a video as the player does; returns the parse result code. */
	private int load(String name, byte[] content) throws Exception {
		// Each test names the file with the extension of the format it writes.
		File file = new File(folder.getRoot(), name);
		// Closing the stream before loadSubtitle means every byte is on disk when the controller
		// reads the file.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content);
		}
		// Integer.MIN_VALUE means no result has arrived yet; the one-element array lets the
		// anonymous listener write to a local.
		final int[] result = { Integer.MIN_VALUE };
		// A new controller for each load, so no tracks or elements carry over from an earlier
		// file.
		controller = new SubtitleController(RuntimeEnvironment.getApplication());
		// The listener is set before loadSubtitle, so a result that arrives quickly is not missed.
		controller.setListener(new ResultListener() {
			@Override
			public void onResult(int code, String path) {
				result[0] = code;
			}
		});
		controller.loadSubtitle(file.getPath());
		// After 10 s without a result, load returns Integer.MIN_VALUE and the caller's
		// assertEquals(0, ...) fails instead of hanging.
		long deadline = System.currentTimeMillis() + 10000;
		while (result[0] == Integer.MIN_VALUE && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			// Only the test advances the main looper, so idle() is what delivers a callback posted
			// there.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A negative code skips track selection, so callers must not call shown after a failed
		// load.
		if (result[0] >= 0) {
			// GPlayerActivity.makeSubtitleLayout(getTrackCount(), 0)
			int count = controller.getTrackCount();
			// With count 0, track 0 is still selected; with count 2 (the SAMI test), the list is
			// [0, 1].
			ArrayList<Integer> tracks = new ArrayList<Integer>();
			for (int i = 0; i < Math.max(count, 1); i++)
				tracks.add(i);
			controller.selectTracks(tracks);
		}
		return result[0];
	}

	/** The text GPlayerActivity.showSubtitleLine puts on screen for a track at a position. */
	private String shown(int tick, int track) {
		// Html.fromHtml drops tags such as <b>, turns <br/> into a line break and collapses runs
		// of whitespace; trim removes the trailing whitespace it can leave.
		return Html.fromHtml(controller.getElementsAt(tick).get(track).getText()).toString().trim();
	}

	@Test
	public void smiShowsBothLanguagesInTime() throws Exception {
		String smi = "<SAMI>\n<HEAD>\n<STYLE TYPE=\"text/css\">\n<!--\n"
				+ ".KRCC { Name:Korean; lang:ko-KR; SAMIType:CC; }\n"
				+ ".ENCC { Name:English; lang:en-US; SAMIType:CC; }\n-->\n</STYLE>\n</HEAD>\n<BODY>\n"
				+ "<SYNC Start=1000><P Class=KRCC>안녕하세요 여러분\n"
				+ "<SYNC Start=1000><P Class=ENCC>Hello everyone\n"
				+ "<SYNC Start=4000><P Class=KRCC>잘 가세요\n"
				+ "<SYNC Start=4000><P Class=ENCC>Goodbye\n"
				+ "</BODY>\n</SAMI>\n";
		assertEquals(0, load("movie.smi", smi.getBytes("UTF-8")));
		// The two style classes, KRCC and ENCC, give two tracks: 0 shows the Korean lines and 1
		// the English ones.
		assertEquals(2, controller.getTrackCount());
		// 2000 falls after the 1000 sync and before the 4000 one; 5000 comes after the last sync,
		// which has no end, so its lines remain.
		assertEquals("안녕하세요 여러분", shown(2000, 0));
		assertEquals("Hello everyone", shown(2000, 1));
		assertEquals("잘 가세요", shown(5000, 0));
		assertEquals("Goodbye", shown(5000, 1));
	}

	/** The last cue has no blank line after it (the file ends right after its text). */
	@Test
	public void srtShowsEveryCueIncludingTheLastOne() throws Exception {
		String srt = "1\n00:00:01,000 --> 00:00:03,000\nFirst line\n\n"
				+ "2\n00:00:04,000 --> 00:00:06,500\nLast line\nsecond row";
		assertEquals(0, load("movie.srt", srt.getBytes("UTF-8")));
		assertEquals("First line", shown(2000, 0));
		// 6000 is inside 4000 to 6500, so the final cue shows both of its rows joined by a line
		// break.
		assertEquals("Last line\nsecond row", shown(6000, 0));
	}

	@Test
	public void assShowsDialogueWithoutOverrideTags() throws Exception {
		String ass = "[Script Info]\nTitle: test\n\n[Events]\n"
				+ "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
				+ "Dialogue: 0,0:00:01.00,0:00:03.00,Default,,0,0,0,,{\\i1}Hello, world{\\i0}\n"
				+ "Dialogue: 0,0:01:02.50,0:01:04.00,Default,,0,0,0,,Two\\Nlines\n"
				+ "Comment: 0,0:00:05.00,0:00:06.00,Default,,0,0,0,,a note\n"
				+ "Dialogue: 0\n";
		// The truncated last line, "Dialogue: 0", still leaves a result code of 0.
		assertEquals(0, load("movie.ass", ass.getBytes("UTF-8")));
		assertEquals("Hello, world", shown(2000, 0));
		// 5500 is inside the Comment line's 5 to 6 s range, and the empty text shows that Comment
		// lines are not displayed.
		assertEquals("", shown(5500, 0));
		assertEquals("", shown(62300, 0)); // hundredths: 0:01:02.50 is 62.5 s
		// \N in ASS text becomes a line break; 63000 lies between 62500 and 64000.
		assertEquals("Two\nlines", shown(63000, 0));
	}

	/** Many cues that start together (i % 3 seconds): sorting them must not break. */
	@Test
	public void assWithCuesStartingTogetherParses() throws Exception {
		// The Format line lists only four fields, so Text is the fourth comma-separated value of
		// each Dialogue line.
		StringBuilder ass = new StringBuilder("[Script Info]\n\n[Events]\nFormat: Layer, Start, End, Text\n");
		// i % 3 gives starts of 1, 2 and 3 s (11, 11 and 10 cues), each lasting 1 s.
		for (int i = 0; i < 32; i++)
			ass.append("Dialogue: 0,0:00:0").append(1 + i % 3).append(".00,0:00:0").append(2 + i % 3)
					.append(".00,At ").append(1 + i % 3).append('\n');
		assertEquals(0, load("many.ass", ass.toString().getBytes("UTF-8")));
		// 2200 is inside 2.00 to 3.00, which only the "At 2" cues cover.
		assertEquals("At 2", shown(2200, 0));
	}

	@Test
	public void rtShowsEachTimedText() throws Exception {
		String rt = "<window type=\"generic\" duration=\"00:02:00.00\">\n<font color=\"white\">\n"
				+ "<time begin=\"0:00:01.0\"/><clear/>First <b>bold</b>\n"
				+ "<time begin=\"0:00:05.5\" end=\"0:00:07\"/><clear/>Second<br/>two\n  rows\n"
				+ "<time begin=\"1:10\"/><clear/>Until the window ends\n"
				+ "</font>\n</window>\n";
		assertEquals(0, load("movie.rt", rt.getBytes("UTF-8")));
		// The first text has no end, so it lasts until the next time tag at 5.5 s.
		assertEquals("First bold", shown(3000, 0));
		// <br/> gives the line break, and the newline plus spaces inside the text collapse to a
		// single space.
		assertEquals("Second\ntwo rows", shown(6000, 0));
		// 8000 is after the second text's end at 7 s.
		assertEquals("", shown(8000, 0));
		// "1:10" is 70 s; this text lasts until the window's 2:00 duration, so it is gone at
		// 130000.
		assertEquals("Until the window ends", shown(100000, 0));
		assertEquals("", shown(130000, 0));
	}

	/** EUC-KR bytes without a byte-order mark, encoding left on automatic. */
	@Test
	public void fileInUnknownEncodingStillParses() throws Exception {
		// CRLF line endings, and the file ends with a blank line.
		String srt = "1\r\n00:00:01,000 --> 00:00:03,000\r\n자막 인코딩\r\n\r\n";
		assertEquals(0, load("korean.srt", srt.getBytes("EUC-KR")));
		// Checked before shown indexes into the element list.
		assertNotNull(controller.getElementsAt(2000));
		assertEquals("자막 인코딩", shown(2000, 0));
	}
}
