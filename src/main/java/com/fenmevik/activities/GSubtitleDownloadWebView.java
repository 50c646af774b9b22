/*
 * Shows a subtitle search page in a WebView: a search for the MD5 of the first megabyte of the
 * video named in the intent, or an index page when no path is given. When onUrlReceived gets a
 * subtitle link, it stores the URL, format and name in fields, and buildSubtitlePath joins them
 * into the target file. An existing file leads to an overwrite dialog; otherwise a Downloader
 * starts and a progress dialog is shown. Progress, completion and failure arrive through
 * handleMessage. On completion the progress dialog closes, the result is reported and, for a known
 * video, the subtitle is recorded in the play-info database.
 */
package com.fenmevik.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Message;
import android.util.TypedValue;
import android.view.Menu;
import android.webkit.WebView;

import com.solnezo.common.data.Selection;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.solnezo.common.dialog.FragmentDialogSubtitleDownload;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.ColorResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.share.view.WebViewActivity;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.DownloadListener;
import com.fenmevik.utils.Downloader;
import com.fenmevik.utils.Logger;
import com.fenmevik.utils.ViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class GSubtitleDownloadWebView extends WebViewActivity {
	private static final String TAG = "GSubtitleDownloadWebView";

	/**
	 * Intent extra with the video path; when it is missing or empty, loadContent opens the index
	 * page instead of a hash search.
	 */
	public static final String SINGLE_RUN_EXTRA = "KEY_FILEPATH";
	/**
	 * Codes handled by handleMessage; for MSG_PROGRESS, arg1 is the bytes read and arg2 the
	 * content length.
	 */
	public static final int MSG_PROGRESS = 1;
	public static final int MSG_DOWNLOAD_COMPLETE = 2;
	public static final int MSG_DOWNLOAD_FAILED = 3;

	private static final int PROGRESS_MAX = 100;
	private static final int RENAME_REQUEST_CODE = 200;
	private static final int OVERWRITE_REQUEST_CODE = 300;
	private static final int PROGRESS_REQUEST_CODE = 301;

	/**
	 * Top-level activity set in initViews. The download folder and the database helper are
	 * resolved from it, so it is null until initViews runs.
	 */
	Context context = null;
	protected WebView webView = null;

	/**
	 * Custom scheme on subtitle links; onUrlReceived swaps it for "http:" to get the URL the
	 * Downloader fetches.
	 */
	String jamakPrefix = "jamak:";
	private String searchUrlFormat = "http://portal.example/jmdb_m/searchfilekey.html?filekey=%s";
	private String indexUrl = "http://portal.example/jmdb_m/index.html";
	protected String filePath = null;
	/**
	 * fileUrl, fileFormat, saveDirectory and fileName are filled by onUrlReceived and read by
	 * buildSubtitlePath and the dialog messages.
	 */
	private String fileUrl = null;
	private String fileFormat = null;
	private String saveDirectory = null;
	String fileName = null;

	SubtitleHandler handler = new SubtitleHandler(this);
	/**
	 * The one active download, or null; startDownload only creates a new one while this is null.
	 */
	Downloader downloader = null;

	private FragmentDialogSubtitleDownload progressDialog = null;

	private DownloadListener downloadListener = new com.fenmevik.activities.SubtitleDownloadListener(this);
	ChooserCallback renameCallback = new SubtitleRenameDialogListener(this);
	private SubtitleDownloadListener dialogListener = new SubtitleConfirmDialogListener(this);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing the menu and returning true leaves the options menu empty.
		menu.clear();
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		webView.clearFormData();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		ViewUtils.recycleView(getWindow().getDecorView());
		System.gc();

		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		super.initViews();

		webView = getWebView();
		SubtitleWebViewClient subtitleWebClient = new SubtitleWebViewClient(this);
		subtitleWebClient.setLoadingIndicator(progressView);
		webView.setWebViewClient(subtitleWebClient);
		webView.setWebChromeClient(new SubtitleWebChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollbarOverlay(true);

		// 최상위 부모 Activity를 context로 사용
		Activity c = this;
		// A standalone activity has no parent, so the loop does not run and context is this
		// activity.
		while (c.getParent() != null) {
			c = c.getParent();
		}

		context = c;
		webView.setOnTouchListener(new WebViewTouchListener(this));
	}

	@Override
	protected void loadContent() {
		filePath = getFilePathExtra();
		if (filePath == null || "".equals(filePath)) {
			webView.loadUrl(indexUrl);
		} else {
			String fileMd5 = getFileMd5(filePath);
			String url = String.format(searchUrlFormat, fileMd5);
			webView.loadUrl(url);
			Logger.debug(TAG, url);
		}
	}

	/* package */void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_PROGRESS:
			updateProgress(msg);
			break;
		case MSG_DOWNLOAD_COMPLETE:
			onDownloadComplete();
			break;
		case MSG_DOWNLOAD_FAILED:
			onDownloadFailed();
			break;
		}
	}

	/* package */void onUrlReceived(String url) {
		Logger.debug("webview", url);
		fileUrl = url.replace(jamakPrefix, "http:");
		Uri uri = Uri.parse(url);
		String fmt = uri.getQueryParameter("fmt");
		// File.getName keeps only the last path component of fmt, so "x/smi" yields "smi".
		fileFormat = fmt == null ? null : new File(fmt).getName();
		// The video's own base name is preferred; the URL's last path segment, stripped the same
		// way, is used only when no video path was given.
		fileName = getFileNameFromPath();
		if (fileName == null && uri.getLastPathSegment() != null) {
			fileName = CommonUtil.stripExtension(new File(uri.getLastPathSegment()).getName());
		}

		File dir = new File(CommonUtil.getDownloadPath(context));
		// A folder created here is followed by a media-scan broadcast; an existing folder is
		// reused without one.
		if (!dir.exists()) {
			dir.mkdirs();
			Uri extDir = Uri.fromFile(dir);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, extDir));
		}
		saveDirectory = dir.getAbsolutePath();

		// buildSubtitlePath needs all three fields set above, so this check has to come last.
		if (isFileAlreadyDownloaded()) {
			showOverwriteDialog();
		} else {
			showDownloadProgress();
		}
	}

	private String getFilePathExtra() {
		return getIntent().getStringExtra(SINGLE_RUN_EXTRA);
	}

	private void startDownload() {
		// A second call while a download exists does not restart it; it only dismisses the current
		// progress dialog.
		if (downloader == null) {
			String path = buildSubtitlePath();
			try {
				downloader = new Downloader(downloadListener, new URL(fileUrl), path);
				downloader.start();
			} catch (MalformedURLException e) {
				Logger.error(TAG, e.getMessage(), e);
			}
		} else if (progressDialog != null) {
			progressDialog.dismissAllowingStateLoss();
		}
	}

	/* package */final void cancelDownload() {
		if (downloader != null) {
			downloader.stop(true);
		}
		// Nulling the field lets the next startDownload create a fresh Downloader.
		downloader = null;
	}

	private void onDownloadFailed() {
		if (progressDialog != null) {
			progressDialog.dismissAllowingStateLoss();
		}
		showDownloadFailDialog();
	}

	private void onDownloadComplete() {
		if (progressDialog != null) {
			progressDialog.dismissAllowingStateLoss();
		}

		showDownloadCompleteDialog();

		PlayInfoDbHelper dbHelper = PlayInfoDbHelper.getInstance(context);
		SQLiteDatabase db = null;

		if (db != null && db.isOpen()) {
			db = null;
		} else {
			db = dbHelper.getDatabase();
		}

		// The database is only updated when the screen was opened for a specific video; a search
		// from the index page has no filePath to attach the subtitle to.
		if (db != null && filePath != null) {
			DbUtil.setSubtitlePathByPath(db, filePath, buildSubtitlePath());
			DbUtil.setSubtitleTypeByPath(db, filePath, CommonUtil.setNibbleFlag(2, false));
			DbUtil.saveSubtitleSelection(db, filePath, (Selection) null);
		}

		// The media scanner is told about the new file itself, not only its folder.
		Uri extDir = Uri.fromFile(new File(buildSubtitlePath()));
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, extDir));
		CommonUtil.sendStorageRefreshBroadcast();

		// Cleared so the next startDownload builds a new Downloader instead of only dismissing the
		// dialog.
		downloader = null;
	}

	private void updateProgress(Message msg) {
		// Progress is ignored until showDownloadProgress has assigned progressDialog.
		if (progressDialog != null && msg != null) {
			int bytesRead = msg.arg1;
			int contentLength = msg.arg2;

			progressDialog.updateProgress(bytesRead, contentLength);
		}
	}

	/* package */void deleteSubtitleFile(String path) {
		File fileLocation = new File(path);
		if (fileLocation.exists()) {
			fileLocation.delete();
		}
		// Logged whether or not a file was there to delete.
		Logger.debug("SubtitleDownloadWebView", "삭제됨 " + path);
	}

	private String getFileNameFromPath() {
		return filePath == null ? null : CommonUtil.stripExtension((new File(filePath)).getName());
	}

	/**
	 * 현재 다운로드할 파일의 실제 경로
	 * */
	/* package */final String buildSubtitlePath() {
		// Joins the parts as dir/name.format, e.g. "/dl", "film" and "smi" give "/dl/film.smi";
		// before onUrlReceived fills the fields, the parts read "null".
		StringBuilder sb = new StringBuilder();
		sb.append(saveDirectory);
		sb.append("/");
		sb.append(fileName);
		sb.append(".");
		sb.append(fileFormat);

		return sb.toString();
	}

	private String getFileMd5(String path) {
		String result = null;
		// Only the first 1,048,576 bytes are hashed, or the whole file if it is shorter.
		int maxLength = 1024 * 1024;
		ByteArrayBuffer baf = new ByteArrayBuffer(maxLength);
		try {
			RandomAccessFile raf = new RandomAccessFile(path, "r");
			maxLength = raf.length() < maxLength ? (int) raf.length() : maxLength;

			int total = 0;
			int length = 256;

			// Reads 256-byte chunks and shortens the last one to what remains, so a 1000-byte file
			// is read as 256, 256, 256 and 232. total grows by the count actually read.
			do {
				if (maxLength - total > length) {
					length = 256;
				} else {
					length = maxLength - total;
				}

				byte[] cu = new byte[length];
				int read = raf.read(cu, 0, length);
				baf.append(cu, 0, read);
				total += read;

			} while (total < maxLength);

			raf.close();

			result = CommonUtil.md5Hex(baf.toByteArray());
		} catch (FileNotFoundException e) {
			Logger.error(TAG, e.getMessage(), e);
			return null;
		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
			return null;
		} catch (NullPointerException e) {
		}
		return result;
	}

	private String getCurrentFileName() {
		// Returns the last component of the save directory, which is the download folder's name;
		// the dialog messages quote it.
		return saveDirectory == null ? null : (new File(saveDirectory)).getName();
	}

	private boolean isFileAlreadyDownloaded() {
		String path = buildSubtitlePath();
		return fileExists(path);
	}

	private boolean fileExists(String path) {
		Logger.debug("SCAN", "파일 경로 " + path);
		File f = new File(path);
		return f.exists();
	}

	private void findAvailableFileName() {
		String name;
		// Tries "name(1)" to "name(999)" and keeps the first one with no file on disk. If film.smi
		// and film(1).smi exist, fileName becomes "film(2)"; if all are taken, it is left
		// unchanged.
		for (int i = 1; i < 1000; i++) {
			name = fileName + "(" + i + ")";
			String path = saveDirectory + "/" + name + "." + fileFormat;
			boolean result = fileExists(path);
			if (!result) {
				fileName = name;
				break;
			}
		}
	}

	private void showOverwriteDialog() {
		FragmentDialogSubtitleDownload dialog = FragmentDialogSubtitleDownload.newInstance(dialogListener,
				OVERWRITE_REQUEST_CODE, StringResourceIds.sub_overlap_title, buildOverlapMessage());
		dialog.show(getSupportFragmentManager(), "DIALOG_CONFIRM_OVERWIRTE");
	}

	/* package */final void showDownloadProgress() {
		// Starting first means a repeated call dismisses the previous dialog inside startDownload
		// before the new one is shown.
		startDownload();

		FragmentDialogSubtitleDownload d = FragmentDialogSubtitleDownload.newInstance(dialogListener,
				PROGRESS_REQUEST_CODE, StringResourceIds.sub_download_title, 0);
		d.updateProgress(PROGRESS_MAX, 0);
		d.show(getSupportFragmentManager(), "DIALOG_SUBTITLE_DOWNLOAD_PROGRESS");
		progressDialog = d;
	}

	/* package */final void showRenameDialog() {
		// Moves fileName to the first free numbered name, so the edit box is prefilled with a name
		// that does not clash.
		findAvailableFileName();
		FragmentDialogEditText d = FragmentDialogEditText.newInstance(renameCallback, RENAME_REQUEST_CODE,
				StringResourceIds.sub_bt_rename, 0, fileName);

		d.show(getSupportFragmentManager(), "DIALOG_EDITTEXT_RENAME");
	}

	private void showDownloadFailDialog() {
		FragmentDialogConfirm d;
		d = FragmentDialogConfirm.newInstance(null, 0, StringResourceIds.sub_bt_down_fail, 0, 0,
				StringResourceIds.dialog_ok);
		d.show(getSupportFragmentManager(), "");
	}

	private void showDownloadCompleteDialog() {
		FragmentDialogConfirm d;
		d = FragmentDialogConfirm.newInstance(null, 0,
				getString(StringResourceIds.sub_download_complete_title), buildDownloadMessage(), 0,
				StringResourceIds.dialog_ok);
		d.show(getSupportFragmentManager(), "");
	}

	private String buildOverlapMessage() {
		String text = getString(StringResourceIds.sub_info_overlap);
		String name = "'" + ellipsize(getCurrentFileName()) + "'";
		name = CommonUtil.colorize(name, getResources().getColor(ColorResources.app_base));
		return String.format(text, name);
	}

	/* package */final String buildRenameMessage() {
		String text = getString(StringResourceIds.sub_info_rename_confirm);
		String title = "'" + ellipsize(getCurrentFileName()) + "'";
		String fileName = "'" + this.fileName + "." + fileFormat + "'";
		// The first placeholder gets the quoted subtitle file name and the second the quoted
		// folder name, both in the app base color.
		return String.format(text, CommonUtil.colorize(fileName, getResources().getColor(ColorResources.app_base)),
				CommonUtil.colorize(title, getResources().getColor(ColorResources.app_base)));
	}

	private String buildDownloadMessage() {
		String text = getString(StringResourceIds.sub_info_download);
		String title = "'" + ellipsize(getCurrentFileName()) + "'";
		String fileName = "'" + this.fileName + "." + fileFormat + "'";

		return String.format(text, CommonUtil.colorize(fileName, getResources().getColor(ColorResources.app_base)),
				CommonUtil.colorize(title, getResources().getColor(ColorResources.app_base)));
	}

	private String ellipsize(String filename) {
		float textSize = 14;
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());

		float textView = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 232.01f, getResources()
				.getDisplayMetrics());
		// Estimates how many characters fit in 232.01dp at 14sp. When density and scaled density
		// are equal, 232.01 / 14 + 0.5 truncates to 17.
		int ellipsizeThese = (int) ((textView / textSize) + 0.5f);

		String filenameEllipsized = filename;
		if (filename.length() > ellipsizeThese) {
			// Two characters are given up for the ellipsis, so a 20-character name becomes its
			// first 15 characters plus "...".
			filenameEllipsized = filenameEllipsized.substring(0, ellipsizeThese -= 2);
			filenameEllipsized += "...";
		}
		return filenameEllipsized;
	}
}
