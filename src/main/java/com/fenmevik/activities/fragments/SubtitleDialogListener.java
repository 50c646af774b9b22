/*
 * Acts on the choice made in dialog 200 for the selected item of GWebDAVListFragment: choice 1
 * queues it for download, and choice 2 plays it with a matching audio track. For playback it looks
 * for a type -1 list entry whose file path without its extension equals the item's built URL
 * without its extension. It then tries to copy that entry over HTTP into a cache file. Finally it
 * calls confirm3gAndPlay with the cache path, the entry's own path if the copy fails, or null if
 * no entry matches.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.fenmevik.filelist.dao.PlaybackItem;
import com.fenmevik.gomplayer.AppContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

class SubtitleDialogListener extends SubtitleDownloadListener {

	final GWebDAVListFragment fragment;

	SubtitleDialogListener(GWebDAVListFragment instance) {
		this.fragment = instance;
	}

	@Override
	protected void onSubtitleChosen(int dialog, int which) {
		if (dialog == 200) {
			switch (which) {
			case 1: {
				// 동영상 다운로드
				ArrayList<PlaybackItem> list = new ArrayList<PlaybackItem>();
				list.add(fragment.selectedItem);
				fragment.requestDownload(list);
			}
				break;
			case 2: {
				try {
					final String originalFileName = fragment.selectedItem
							.getThumbnailPath();
					final String audioTempPath = fragment.buildUrl(originalFileName);
					// Cuts at the last dot, so a URL ending in movie.mkv matches a sibling
					// movie.mp3; the URL must contain a dot.
					final String originalFileNameStrip = audioTempPath.substring(0,audioTempPath.lastIndexOf("."));

					// 원본 파일의 확장자를 제외한 이름이 같은 audio 파일을 찾고 cache에 분리저장.
					String audioFilePath = null;
					for (int i = 0; i < fragment.listView.getCount(); i++) {
						PlaybackItem check = (PlaybackItem) fragment.listView.getItemAtPosition(i);
						if(check.getType()==-1){
							String checkFileName = check.getFilePath();
							int dotIndex = checkFileName.lastIndexOf(".");
							if (dotIndex >= 0 && checkFileName.substring(0, dotIndex).equals(originalFileNameStrip)) {
								String audioFileNameExt = checkFileName.substring(dotIndex);

								// 다운로드에 실패하면 WebDAV 주소를 그대로 넘긴다.
								audioFilePath = check.getThumbnailPath();

								// try to connect.
								HttpResponse response;
								HttpClient httpclient = null;
								try {
									URL audioUrl = new URL(audioFilePath);
									httpclient = new DefaultHttpClient();
									HttpParams httpParams = httpclient.getParams();
									// The connect and read timeouts are both 2000 ms, so a slow
									// server soon falls back to the WebDAV path.
									HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
									HttpConnectionParams.setSoTimeout(httpParams, 2000);
									response = httpclient.execute(new HttpGet(audioUrl.toString()));
									if (response.getStatusLine().getStatusCode() != 200) {
										// status code is not 200
										httpclient.getConnectionManager().shutdown();
										// Each break here leaves the search loop, not just the
										// try, so only the first matching entry is ever tried and
										// audioFilePath keeps the WebDAV path.
										break;
									}
								} catch (Exception e) {
									if (httpclient != null) {
										httpclient.getConnectionManager().shutdown();
									}
									break;
								}

								InputStream is = null;
								FileOutputStream os = null;
								try {
									File createTempFile = File.createTempFile(
											"subtitle-",
											audioFileNameExt,
											AppContext.getContext().getCacheDir());

									// The temp file goes in the app cache directory and keeps the
									// audio extension as its suffix, e.g. subtitle-123.mp3; it is
									// marked for deletion when the VM exits.
									createTempFile.deleteOnExit();

									is = response.getEntity()
											.getContent();
									os = new FileOutputStream(
											createTempFile);

									byte[] buffer = new byte[1024];
									int bytesRead;

									while ((bytesRead = is.read(buffer)) != -1) {
										os.write(buffer, 0, bytesRead);
									}

									// audioFilePath switches to the local copy only after the
									// whole body is written, so a failure during the copy leaves
									// the WebDAV path.
									audioFilePath = createTempFile
											.getAbsolutePath();
									is.close();
									os.flush();
									os.close();

								} catch (Exception e) {
									break;
								} finally {
									closeQuietly(is);
									closeQuietly(os);
									// The finally block shuts the client down whether the copy
									// succeeded or failed.
									httpclient.getConnectionManager().shutdown();
								}
								break;
							}
						}
					}

					fragment.confirm3gAndPlay(audioTempPath, audioFilePath);
				} catch (URISyntaxException e) {
				}

				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	protected void onCancel(int dialog) {

	}

	@Override
	protected void onError(int dialog) {

	}

	@Override
	protected void onStart(int dialog) {
	}

	/**
	 * Swallows IOException from close so that cleanup in finally cannot change the copy's outcome.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
};
