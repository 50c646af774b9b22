/*
 * Holds the configuration and the shared progress state for a single HTTP download into a local
 * file. start() launches one worker thread running DownloadTask. That task calls openConnection,
 * which applies the resume and header settings and fills totalBytes. The task then advances
 * bytesDownloaded and state and reports through notifyListener. setStartMode and addHeader must be
 * called before start(), because the worker reads them when it connects. The running flag is
 * volatile so that stop() on another thread is seen by the copy loop.
 */
package com.fenmevik.utils;

import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpException;

public class Downloader {
	private final static String TAG = "JAVA::Downloader";

	protected DownloadListener listener = null;
	protected URL url = null;
	protected String filePath = null;

	private final int bufferSize = 32 * 1024; // 32kb
	long bytesDownloaded = 0; // already downloaded data size
	long totalBytes = 0; // total data size.

	protected DownloadState state = DownloadState.WAIT;
	private ArrayList<Pair<String, String>> headers = null;

	/**
	 * Set only by openConnection, when ContinueDownload finds an existing non-empty file.
	 * DownloadTask seeks the file to this position before writing.
	 */
	long resumeOffset = 0;

	private DownloadStartMode startMode = DownloadStartMode.FromFirstDownload;

	private Thread thread = null;
	volatile boolean running = true; // Whether we're running or not; used to stop the
							// download

	public Downloader(DownloadListener listener, URL url, String filePath) {
		this.listener = listener;
		this.url = url;
		this.filePath = filePath;
	}

	public Downloader(DownloadListener listener, String url, String filePath)
			throws MalformedURLException {
		this(listener, new URL(url), filePath);
	}

	public void setStartMode(DownloadStartMode startMode) {
		this.startMode = startMode;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public long getBytesDownloaded() {
		return this.bytesDownloaded;
	}

	public long getTotalBytes() {
		return this.totalBytes;
	}

	/**
	 * The thread field is never cleared, so a Downloader starts at most once. Later calls return
	 * false, even after the download has ended.
	 */
	public boolean start() {
		if (null == this.thread) {
			this.thread = new Thread(new DownloadTask(this));
			this.thread.start();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deleting the file happens immediately on the caller's thread; it does not wait for the
	 * worker to leave its loop.
	 */
	public void stop(boolean isDeleteFile) {
		this.running = false;

		if (null != this.thread) {
			this.thread.interrupt();
		}
		
		if(isDeleteFile) {
			File file = new File(filePath);
			file.delete();
			Logger.debug("DLETE", "Downloader:stop  삭제됨 " + filePath);
		}
	}

	/**
	 * Maps each state to a listener callback. DOWNLOADING passes the current byte count, COMPLETE
	 * calls onComplete, and ERROR, CANCEL and MEMORY_FULL all go to onStopped. WAIT is ignored,
	 * and nothing happens without a listener.
	 */
	void notifyListener(DownloadState state) {
		if (listener != null) {
			switch (state) {
			case DOWNLOADING:
				listener.onDownloaded(bytesDownloaded);
				break;
			case COMPLETE:
				listener.onComplete();
				break;

			case ERROR:
			case CANCEL:
			case MEMORY_FULL:
				listener.onStopped(state);
				break;
			case WAIT:
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Throws HttpException for a non-2xx status or a content-length below 1. An IOException is
	 * logged, the state is set to ERROR and it is rethrown as an HttpException. Null is returned
	 * only when url is null.
	 */
	public HttpURLConnection openConnection() throws HttpException {
		HttpURLConnection conn = null;
		try {
			if (url == null) {
	        	return null;
			}
			conn = (HttpURLConnection) url.openConnection();
			if (conn == null) {
				throw new HttpException("openConnection fail");
			}
			
			//이어받기
			if(startMode == DownloadStartMode.ContinueDownload) {
				// prepareResume also queues a Range header, so the server is asked only for the
				// bytes after the existing file length.
				long resumedLength = prepareResume(getFilePath());
				if(resumedLength > 0) {
					resumeOffset = resumedLength; // ** 이어받기 해당 위치
				}
			}
			
			// Both the connect and read timeouts are 10 seconds.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(false);

			configureConnection(conn);
			conn.connect();
			if (conn.getResponseCode() < 200 || conn.getResponseCode() >= 300) {
				this.state = DownloadState.ERROR;
				String msg = "server connection fail "
						+ conn.getResponseCode() + conn.getResponseMessage();
				conn.disconnect();
				throw new HttpException(msg);
			} else {
				String cntLen = conn.getHeaderField("content-length");
				long file_len = 0;

				
				if (cntLen != null && cntLen.length() > 0)
					file_len = Long.parseLong(cntLen);

				// With a Range request the content-length counts only the remaining bytes. For
				// example, 1000 bytes on disk and a length of 4000 give totalBytes 5000, and
				// bytesDownloaded starts at 1000.
				if (file_len >= 1) {
					
					//이어받기 offset이 변경되었으면 그만큼 전체 길이에서 구간을 더해줘야 한다.
					if(resumeOffset > 0) { // ** 이어받기 해당 위치
						totalBytes = file_len + resumeOffset;
						bytesDownloaded = resumeOffset;
					} else {
						totalBytes = file_len;
					}
				} else {
					this.state = DownloadState.ERROR;
					conn.disconnect();
					throw new HttpException(
							"donwload file Length is bad access return -1"
									+ file_len);
				}
			}
		} catch (IOException err) {
			Logger.error(TAG, err.getMessage(), err);
			this.state = DownloadState.ERROR;
			if (conn != null) {
				conn.disconnect();
			}
			throw new HttpException("server connection fail " + err.getMessage());
		}
		return conn;
	}

	/**
	 * Each call appends another "connection: close" pair to the stored list before applying it.
	 * setRequestProperty replaces an earlier value for the same name, so the last pair added for a
	 * name wins.
	 */
	public void configureConnection(HttpURLConnection connection) {
		this.addHeader("connection", "close");

		if (headers != null) {
			for (Pair<String, String> header : headers)
				connection.setRequestProperty(header.first, header.second);
		}
	}

	/**
	 * Pairs are only stored here and take effect when configureConnection runs. A null value
	 * becomes an empty string, and a repeated name adds a new pair instead of replacing the old
	 * one.
	 */
	public void addHeader(String header, String value) {
		if (header == null)
			throw new NullPointerException("header cannot be null");
		if (header.contains(":"))
			throw new IllegalArgumentException("header may not contain ':'");
		if (value == null)
			value = "";

		if (headers == null) {
			headers = new ArrayList<Pair<String, String>>();
		}
		headers.add(Pair.create(header, value));
	}

	/**
	 * Returns -1 when no file exists. Otherwise it returns the file length and adds a "bytes=N-"
	 * Range header, even when N is 0. openConnection uses only a positive result as resumeOffset.
	 */
	public long prepareResume(final String filePath) {
		long oldLength = -1;

		File dstFile = new File(filePath);

		if (dstFile.exists()) {
			addHeader("Range", String.format("bytes=" + dstFile.length() + "-"));
			oldLength = dstFile.length();
		}

		return oldLength;
	}
}
