/*
 * Handles results of the item-menu dialog with request code 200 for GFTPListFragment. Start,
 * cancel and error all clear fragment.loading, the flag ItemLongClickListener sets and
 * FTPItemClickListener checks before acting on taps. A chosen value of 1 queues
 * fragment.selectedItem for download. A value of 2 builds the item's server path, looks for a
 * sibling file with the same base name, copies that sibling into a cache temp file over HTTP, and
 * opens the player with the item's URL and the subtitle path.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.fenmevik.activities.ActivityFTP;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.gomplayer.AppContext;

import org.apache.commons.net.ftp.FTPFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

class AlertDialogCallback extends SubtitleDownloadListener {
    final GFTPListFragment fragment;

    AlertDialogCallback(GFTPListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart(int requestCode) {
        if (requestCode == 200) {
            fragment.loading = false;
        }
    }

    @Override
    protected void onSubtitleChosen(int requestCode, int value) {

        if (requestCode == 200) {
            String fullPath;
            switch (value) {
                // Value 1 wraps the single selected item in a list because requestDownload takes a
                // list, as DownloadClickListener also does.
                case 1:
                    ArrayList<FTPFile> items = new ArrayList<FTPFile>();
                    items.add(fragment.selectedItem);
                    fragment.requestDownload(items);
                    break;
                case 2:

                    String pathFormat;
                    // A root currentPath of "/" already ends in a slash, so the name is appended
                    // directly: "/" and "a.mkv" give "/a.mkv", while "/movies" gives
                    // "/movies/a.mkv".
                    if (ActivityFTP.currentPath != null && "/".equals(ActivityFTP.currentPath))
                        pathFormat = "%s%s";
                    else
                        pathFormat = "%s/%s";
                    fullPath = String.format(pathFormat, ActivityFTP.currentPath, fragment.selectedItem.getName());

                    String fTitle = fragment.selectedItem.getName();
                    FTPFile item;

                    // another file with the same base name is used as the subtitle
                    String extSubtitle = null;
                    // The base name drops only the last extension, so "show.part1.mkv" becomes
                    // "show.part1"; a name with no dot is kept whole.
                    String itemTitle = fTitle.lastIndexOf(".") < 0 ? fTitle : fTitle.substring(0, fTitle.lastIndexOf("."));

                    // The first non-directory entry in list order whose base name equals itemTitle
                    // but whose full name differs is taken, and its extension is stored in
                    // fragment.currentPath for the temp file suffix. Entries without a dot are
                    // skipped, so with "film.mkv" selected, "film.srt" matches and "film" does
                    // not.
                    for (int i = 0; i < fragment.listView.getCount(); i++) {
                        item = (FTPFile) fragment.listView.getItemAtPosition(i);
                        if (item.isDirectory())
                            continue;

                        String title = item.getName();
                        if (title.lastIndexOf(".") < 0)
                            continue;
                        title = title.substring(0, title.lastIndexOf("."));
                        if (title.equals(itemTitle) && !item.getName().equals(fTitle)) {
                            extSubtitle = String.format(pathFormat, ActivityFTP.currentPath, item.getName());
                            fragment.currentPath = CommonUtil.getExtension(item.getName());
                            break;
                        }
                    }

                    try {
                        String subtitlePath = null;
                        if (extSubtitle != null) {
                            // The leading slash is removed from both the subtitle path and the
                            // item path before they go to fetchFileUrl.
                            if (extSubtitle.startsWith("/"))
                                extSubtitle = extSubtitle.substring(1);
                            subtitlePath = fragment.fetchFileUrl(extSubtitle);
                            org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
                            try {
                                URL url = new URL(subtitlePath);
                                org.apache.http.params.HttpParams params = client.getParams();
                                org.apache.http.params.HttpConnectionParams.setConnectionTimeout(params, 2000);
                                org.apache.http.params.HttpConnectionParams.setSoTimeout(params, 2000);
                                org.apache.http.client.methods.HttpGet findSubtitle = new org.apache.http.client.methods.HttpGet(url.toString());
                                org.apache.http.HttpResponse subtitleCxt = client.execute(findSubtitle);
                                if (subtitleCxt.getStatusLine().getStatusCode() == 200) {
                                    // Only a 200 status is copied. The temp file goes to the app
                                    // cache directory with a "subtitle-" prefix and the sibling's
                                    // extension as suffix, and is marked for deletion when the VM
                                    // exits.
                                    File subtitle = File.createTempFile("subtitle-", "." + fragment.currentPath, AppContext.getContext().getCacheDir());
                                    subtitle.deleteOnExit();

                                    InputStream is = subtitleCxt.getEntity().getContent();
                                    OutputStream output = null;
                                    try {
                                        output = new FileOutputStream(subtitle);
                                        byte[] buffer = new byte[1024];
                                        int read;
                                        // The copy moves up to 1024 bytes per read until read
                                        // returns -1, and subtitlePath switches to the local
                                        // file's absolute path only after the loop ends.
                                        while ((read = is.read(buffer)) != -1) {
                                            output.write(buffer, 0, read);
                                        }
                                        subtitlePath = subtitle.getAbsolutePath();
                                        output.flush();
                                    } finally {
                                        is.close();
                                        if (output != null)
                                            output.close();
                                    }
                                }
                            } catch (Exception e) {
                            } finally {
                                // Shutting down the connection manager in finally releases the
                                // client whether the request succeeded, got another status or
                                // threw. An exception or a non-200 status leaves subtitlePath as
                                // the URL from fetchFileUrl.
                                client.getConnectionManager().shutdown();
                            }
                        }

                        if (fullPath.startsWith("/"))
                            fullPath = fullPath.substring(1);

                        // Any exception from fetchFileUrl or startPlayerIntent is dropped by the
                        // outer catch, and then no player starts.
                        String contextPath = fragment.fetchFileUrl(fullPath);
                        fragment.startPlayerIntent(contextPath, subtitlePath);
                    } catch (Exception e) {

                    }


                    break;
                default:
                    return;
            }

        }
    }

    @Override
    protected void onCancel(int requestCode) {
        if (requestCode == 200) {
            fragment.loading = false;
        }
    }

    @Override
    protected void onError(int requestCode) {
        if (requestCode == 200) {
            fragment.loading = false;
        }
    }
}
