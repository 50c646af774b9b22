/*
 * Checks the subtitle download screen against a local SubtitleSiteServer that serves a folder. The
 * test makes a video, adds it to the play-info database and puts a subtitle in the server's folder
 * under the video's key. It then opens the screen and checks the first URL it loads. Next it
 * follows the subtitle link from that page as a tap would. It waits until the database attaches
 * the saved file to the video, then compares the file's bytes.
 */
package com.fenmevik.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.utils.DbUtil;
import com.solnezo.common.player.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.subtitlesite.SubtitleSiteServer;

/**
 * The subtitle site screen against the site's stand-in (portal.example, mapped to 127.0.8.1 by
 * stubs/hosts): it searches by the video's key, a tap on the found subtitle downloads it, and the
 * file is attached to the video in the play-info database.
 */
@RunWith(RobolectricTestRunner.class)
public class GSubtitleDownloadWebViewTest {

	@Rule
	public TemporaryFolder site = new TemporaryFolder();

	@Test
	public void tappedSubtitleIsDownloadedAndAttached() throws Exception {
		// Registers free blocks on external storage, so the screen sees room for the download.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // free space
		File video = new File(Environment.getExternalStorageDirectory(), "Movies/movie.mp4");
		video.getParentFile().mkdirs();
		// The bytes follow i * 7, so the digest depends on every byte of the video.
		byte[] videoBytes = new byte[3000];
		for (int i = 0; i < videoBytes.length; i++)
			videoBytes[i] = (byte) (i * 7);
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(videoBytes);
		}
		SQLiteDatabase db = PlayInfoDbHelper.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
		// Without a row for the video, there is nothing to attach the subtitle to.
		DbUtil.addOrUpdateFile(RuntimeEnvironment.getApplication(), db, video);

		// The key is the MD5 of the whole file as 32 hex digits. %032x keeps leading zeros that
		// BigInteger would drop.
		String key = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(videoBytes)));
		byte[] smi = "<SAMI><BODY><SYNC Start=1000><P Class=KRCC>Hi</BODY></SAMI>".getBytes("UTF-8");
		// The server serves a subtitle from the folder named by the key.
		new File(site.getRoot(), key).mkdirs();
		Files.write(new File(site.getRoot(), key + "/Movie.Release.smi").toPath(), smi);

		SubtitleSiteServer server = new SubtitleSiteServer(site.getRoot());
		server.start("127.0.8.1", 80);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), GSubtitleDownloadWebView.class)
					.putExtra("KEY_FILEPATH", video.getPath());
			GSubtitleDownloadWebView screen = Robolectric.buildActivity(GSubtitleDownloadWebView.class, intent)
					.setup().get();
			WebView web = screen.getWebView();
			String page = shadowOf(web).getLastLoadedUrl();
			// The first page the screen loads is the search for this key.
			assertEquals("http://portal.example/jmdb_m/searchfilekey.html?filekey=" + key, page);

			// The user taps the subtitle's link on the page the web view shows.
			Matcher link = Pattern.compile("href=\"(jamak:[^\"]+)\"").matcher(read(page));
			assertTrue(link.find());
			// The jamak: link goes to the web view client as a tap would.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));

			// The saved name is the video's base name with the subtitle's extension, not the
			// server's file name.
			File saved = new File(AppConstants.SUBTITLE_DIR, "movie.smi");
			// Polls for up to 10 s, idling the main looper so the download's callbacks on it can
			// run.
			long deadline = System.currentTimeMillis() + 10000;
			while (!saved.getPath().equals(DbUtil.getSubtitlePathByPath(db, video.getPath()))
					&& System.currentTimeMillis() < deadline) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(saved.getPath(), DbUtil.getSubtitlePathByPath(db, video.getPath()));
			// The saved file must match the served bytes exactly.
			assertArrayEquals(smi, Files.readAllBytes(saved.toPath()));
		} finally {
			// Stops the server even when an assertion fails.
			server.stop();
		}
	}

	private static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toString("UTF-8");
		}
	}
}
