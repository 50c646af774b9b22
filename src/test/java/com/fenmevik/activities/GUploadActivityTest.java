/*
 * Opens GUploadActivity with a one-item transfer list, the way the local list's upload starts it,
 * and taps one cloud option. With a Google Drive account set and TransferService created, the
 * Google option queues an upload row in the play-info database and finishes the screen. With the
 * country set to kr, the ubox option shows a dialog whose OK opens the store and finishes the
 * screen. Each test writes a 4096-byte video under Movies on external storage first.
 */
package com.fenmevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.DbUtil;
import com.solnezo.common.player.PlayerSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The upload screen as the local list opens it, with the files the list's upload picked. */
@RunWith(RobolectricTestRunner.class)
public class GUploadActivityTest {
	/**
	 * Robolectric's application, used to build intents and read settings and databases.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private GUploadActivity openWith(File file) {
		ArrayList<TransferItem> items = new ArrayList<TransferItem>();
		// The item starts as a DROPBOX upload. The chosen option decides the cloud type that gets
		// queued.
		items.add(new TransferItem(TransferItem.CloudType.DROPBOX, TransferItem.TransferType.UPLOAD, file.getName(),
				file.getAbsolutePath(), System.currentTimeMillis(), null, file.getParentFile().getName()));
		// The screen reads the list from the "Transfer_Item" extra.
		Intent intent = new Intent(app, GUploadActivity.class).putExtra("Transfer_Item", items);
		return Robolectric.buildActivity(GUploadActivity.class, intent).setup().get();
	}

	private File video() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
		dir.mkdirs();
		File video = new File(dir, "clip.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			// The content is irrelevant, so the file is 4096 zero bytes.
			out.write(new byte[4096]);
		}
		return video;
	}

	@Test
	public void googleDriveQueuesTheUpload() throws Exception {
		// An account is set, so the Google option can queue without signing in first.
		PlayerSettings.setGdAccount(app, "someone@example.com");
		// The service is only created here. It is told to finish and destroyed at the end of the
		// test.
		ServiceController<TransferService> service = Robolectric.buildService(TransferService.class).create();
		File video = video();
		GUploadActivity upload = openWith(video);
		upload.findViewById(ViewIds.ll_upload_google).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(upload.isFinishing());
		// The queued row is found by the video's absolute path, which the transfer item carried.
		Cursor c = DbUtil.queryTransferByTarget(PlayInfoDbHelper.getInstance(app).getDatabase(), video.getAbsolutePath());
		try {
			assertTrue(c.moveToFirst());
			TransferItem queued = new TransferItem(c);
			// The row has the type of the tapped option, not the DROPBOX type it was opened with.
			assertEquals(TransferItem.CloudType.GOOGLEDRIVE, queued.getCloudType());
			assertEquals(TransferItem.TransferType.UPLOAD, queued.getTransferType());
		} finally {
			c.close();
			// Closes the cursor and then the database helper, even when an assertion fails.
			PlayInfoDbHelper.getInstance(app).close();
		}
		TransferService.sendServiceFinish(app);
		service.destroy();
	}

	@Test
	public void uPlusBoxWithoutItsAppOffersTheInstall() throws Exception {
		// The kr country code goes with the ubox option. No app is installed in Robolectric, so
		// the screen offers the install.
		PlayerSettings.setCountryCode(app, "kr");
		GUploadActivity upload = openWith(video());
		upload.findViewById(ViewIds.ll_upload_ubox).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog is found under the empty tag it was shown with.
		DialogFragment dialog = (DialogFragment) upload.getSupportFragmentManager().findFragmentByTag("");
		dialog.getView().findViewById(ViewIds.dlg_btn_ok).performClick();
		// The store intent is recorded on the application, not on the activity.
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Only the scheme and path are checked, not the package id.
		assertTrue(market.getData().toString().startsWith("market://details?id="));
		assertTrue(upload.isFinishing());
	}
}
