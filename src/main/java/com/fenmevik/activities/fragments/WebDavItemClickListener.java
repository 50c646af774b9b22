/*
 * Handles taps on the WebDAV file list of GWebDAVListFragment. With no network it shows a
 * disconnected dialog and stops. Otherwise it builds the tapped item's URL. A folder (type 1) is
 * pushed on pathStack and loaded. For a video (type 0), it looks for a subtitle item (type -1)
 * with the same base name, downloads it to the cache directory and passes the video URL and
 * subtitle path to confirm3gAndPlay.
 */
package com.fenmevik.activities.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.fenmevik.filelist.dao.PlaybackItem;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class WebDavItemClickListener implements AdapterView.OnItemClickListener {

	final GWebDAVListFragment fragment;

	WebDavItemClickListener(GWebDAVListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!CommonUtil.isNetworkConnected(fragment.context)) {
	    	// Request code 102 identifies this dialog to fragment.dialogListener.
	    	FragmentDialogConfirm.newInstance(fragment.dialogListener, 102,
		        	StringResourceIds.dialog_common_title, StringResourceIds.txt_network_not_seamless,
					0, StringResourceIds.dialog_ok).show(fragment.getFragmentManager(),
					"DIALOG_CONFIRM_ALERT_NETWORK_DISCONNECTED");

	    	return;
	    } else {
			fragment.longClickItem = (PlaybackItem) fragment.listView.getItemAtPosition(position);
			// downloadPath is reset before the build, so a URISyntaxException leaves null rather
			// than the last tap's URL. In that case a toast is shown and nothing else happens.
			fragment.downloadPath = null;
	    	try {
	    		fragment.downloadPath = fragment.buildUrl(fragment.longClickItem.getThumbnailPath());
			} catch (URISyntaxException e) {
				Toast.makeText(fragment.context, fragment.getString(StringResourceIds.webdav_toast_url_error),
                       Toast.LENGTH_SHORT).show();
				return;
			}
	    
	    	if(fragment.longClickItem.getType() == 1) {
	    		// The built URL becomes the new top of pathStack and is loaded at once.
	    		fragment.pathStack.add(fragment.downloadPath);
                //load target path
	    		fragment.loadPath(fragment.pathStack.peek());
			} else if(fragment.longClickItem.getType() != -1 && fragment.longClickItem.getType() == 0) {
				
				// The base name is the path up to its last dot; for example, "movie.mp4" gives
				// "movie".
				String filePath = fragment.longClickItem.getFilePath(),
						fileNameOnly = filePath.substring(0, filePath.lastIndexOf("."));
				
				// Look for a subtitle with the same base name and cache it locally
				for(int i = 0; i < fragment.listView.getCount(); i++) {
					PlaybackItem tmpItem = (PlaybackItem) fragment.listView.getItemAtPosition(i);
					
					// Only subtitle entries (type -1) are compared. For example, "movie.srt"
					// matches "movie.mp4", and ext becomes ".srt".
					if(tmpItem.getType() == -1) {
						filePath = tmpItem.getFilePath();
						
						int lastIndexOfDot = filePath.lastIndexOf(".");
						
						if(filePath.substring(0, lastIndexOfDot).equals(fileNameOnly)) {
							String ext = filePath.substring(lastIndexOfDot);
							// subtitlePath first holds the remote URL. It is replaced by the local
							// file path only when the download returns 200 and finishes copying.
							fragment.subtitlePath = tmpItem.getThumbnailPath();
							
							try {
								URL videoUrl = new URL(fragment.subtitlePath);
								
								HttpClient httpclient = new DefaultHttpClient();
								
								HttpParams httpParameters = httpclient.getParams();
								// Both the connection and socket timeouts are 2000 ms.
								HttpConnectionParams.setConnectionTimeout(httpParameters, 2000);
								HttpConnectionParams.setSoTimeout(httpParameters, 2000);

								HttpGet httpGet = new HttpGet(videoUrl.toString());
								HttpResponse httpResponse = httpclient.execute(httpGet);
								
								int resCode = httpResponse.getStatusLine().getStatusCode();
								
								if(resCode == 200) {
									// The temp file keeps the subtitle's extension. deleteOnExit
									// asks for its removal when the VM exits.
									File file = File.createTempFile("subtitle-", ext,
						    				  AppContext.getContext().getCacheDir());
									
									file.deleteOnExit();
									
									InputStream is = httpResponse.getEntity().getContent();
									try {
									FileOutputStream fos = new FileOutputStream(file);
									try {
									byte[] buf = new byte[1024];
									int readBytes = -1;
									
									// The subtitle is copied in 1024-byte chunks; the nested
									// finally blocks close the output stream and then the input
									// stream.
									while ((readBytes = is.read(buf)) != -1) {
										fos.write(buf, 0, readBytes);
									}
									
									fragment.subtitlePath = file.getAbsolutePath();
									
									fos.flush();
									} finally {
										fos.close();
									}
									} finally {
										is.close();
									}
								}
								
								// The first matching subtitle ends the search, whether its
								// download succeeded, returned another status or threw.
								break;
							} catch (Exception e) {
								break;
							}
						}
					}
				}
				// Called whether or not a subtitle was found.
				fragment.confirm3gAndPlay(fragment.downloadPath, fragment.subtitlePath);
			}
	    }
	}
}
