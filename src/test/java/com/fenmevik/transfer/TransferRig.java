package com.fenmevik.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferItem.TransferState;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import server.media.MediaFileServer;

/**
 * What the transfer tests run on: a device on Wi-Fi with free space and a media store, the media
 * host's stand-in (media.example, mapped to loopback by stubs/hosts) serving a folder, and the
 * running TransferService.
 */
public class TransferRig {

	/** The device's media store, which the service's scanner connection needs; it scans nothing. */
	public static class MediaStoreDouble extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	public final Application app = RuntimeEnvironment.getApplication();
	public ServiceController<TransferService> service;
	private File served;
	private MediaFileServer server;

	public TransferRig start() throws Exception {
		// Each test is a fresh start of the app: a service or database that an earlier test in this
		// JVM left open is ended first, as a new process would find them.
		if (TransferService.isRunning()) {
			TransferService.sendServiceFinish(app);
			shadowOf(Looper.getMainLooper()).idle();
			TransferService.running = false;
		}
		PlayInfoDbHelper.openCount = 0;
		PlayInfoDbHelper.getInstance(app).close();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Robolectric.setupContentProvider(MediaStoreDouble.class, "media");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		File[] old = new File(CommonUtil.getDefaultStoragePath(app)).listFiles();
		for (File f : old == null ? new File[0] : old) {
			f.delete();
		}
		served = Files.createTempDirectory("served").toFile();
		new File(served, "guide").mkdirs();
		server = new MediaFileServer(InetAddress.getByName("media.example").getHostAddress(), 80, served);
		server.setBytesPerSecond(48 * 1024);
		server.start();
		service = Robolectric.buildService(TransferService.class).create();
		return this;
	}

	/** Ends the service the way the app does, with its finish command, then the stand-in. */
	public void stop() throws Exception {
		try {
			TransferService.sendServiceFinish(app);
			waitFor(() -> !TransferService.isRunning() || service.get().transferThread == null);
		} finally {
			service.destroy();
			server.stop();
		}
	}

	/** What the tutorial's download button queues, for a file on the media host. */
	public static TransferItem guide(String name) {
		String url = "http://media.example/guide/" + name;
		return new TransferItem(CloudType.GUIDE, TransferType.DOWNLOAD, CommonUtil.getFileName(url), url,
				System.currentTimeMillis(), null, null);
	}

	/** Puts a file of random bytes on the media host and returns its bytes. */
	public byte[] serve(String name, int size) throws Exception {
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		try (FileOutputStream out = new FileOutputStream(new File(served, "guide/" + name))) {
			out.write(data);
		}
		return data;
	}

	public File downloaded(String name) {
		return new File(CommonUtil.getDefaultStoragePath(app), name);
	}

	/** The stored row of a download from the media host, or null. */
	public TransferItem find(String name) {
		Cursor c = DbUtil.queryTransferByTarget(PlayInfoDbHelper.getInstance(app).getDatabase(),
				"http://media.example/guide/" + name);
		try {
			return c.moveToFirst() ? new TransferItem(c) : null;
		} finally {
			c.close();
			PlayInfoDbHelper.getInstance(app).close();
		}
	}

	public TransferState state(String name) {
		TransferItem item = find(name);
		return item == null ? null : item.getState();
	}

	/**
	 * Runs the main looper (where the commands and broadcasts are handled) until the condition
	 * holds, for up to 20 s; the looper's clock, which the app's code reads, runs 5 times faster.
	 */
	public static void waitFor(Condition condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.holds()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
