/*
 * Acts on a tap in the FTP file list of GFTPListFragment. Taps are ignored while fragment.loading
 * is set, and with no network connection the code-100 dialog is shown instead. Tapping a directory
 * loads that folder and tapping a subtitle does nothing. Any other file is played through
 * fragment.startPlayerIntent, after the code looks for a sibling with the same base name and
 * copies it over HTTP into a cache temp file to pass as the subtitle.
 */
package com.fenmevik.activities.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.fenmevik.activities.ActivityFTP;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.CommonUtil;

import org.apache.commons.net.ftp.FTPFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

class FTPItemClickListener implements AdapterView.OnItemClickListener {
    final GFTPListFragment fragment;

    FTPItemClickListener(GFTPListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(fragment.loading) {
            return;
        }

        if (CommonUtil.isNetworkConnected(fragment.context) == false) {
            if (fragment.isVisible()) {
                // ConfirmDialogCallback handles code 100, and both its first and last buttons go
                // back. The dialog is shown only while the fragment is visible.
                FragmentDialogConfirm.newInstance(fragment.confirmDialogListener, 100,
                        StringResourceIds.dialog_common_title,
                        StringResourceIds.txt_network_not_seamless,
                        "", StringResourceIds.dialog_ok)
                        .show(fragment.getFragmentManager(), "confirm_dlg");
            }
            return;
        }

        FTPFile file = (FTPFile)fragment.listView.getItemAtPosition(position);

        String pathFormat;
        // With currentPath "/", the name is appended directly ("/a.mkv"); otherwise a slash
        // separates them ("/movies/a.mkv"). This full path is the folder to load for a directory
        // and the file to play otherwise.
        if (ActivityFTP.currentPath != null && "/".equals(ActivityFTP.currentPath))
            pathFormat = "%s%s";
        else
            pathFormat = "%s/%s";
        String fullPath = String.format(pathFormat, ActivityFTP.currentPath, file.getName());

        if (file.isDirectory()) {
            fragment.loadDirectory(fullPath);
        } else {
            // Subtitle files are not opened on their own; they reach the player only as the
            // companion of a video.
            if(!TextUtils.isEmpty(fullPath) && CommonUtil.isSubtitleFile(fragment.context, fullPath)) {
                return;
            }

            FTPFile item;
            String fTitle = file.getName();

            // another file with the same base name is used as the subtitle
            String extSubtitle = null;
            String itemTitle = fTitle.lastIndexOf(".") < 0 ? fTitle : fTitle.substring(0, fTitle.lastIndexOf("."));
            for (int i = 0; i < fragment.listView.getCount(); i++) {
                item = (FTPFile)fragment.listView.getItemAtPosition(i);
                if (item.isDirectory())
                    continue;

                String title = item.getName();
                // Unlike AlertDialogCallback, a name with no dot is compared whole, so with
                // "film.mkv" selected an entry named "film" matches as well as "film.srt". The
                // first match in list order wins, and its extension goes to fragment.currentPath
                // for the temp file suffix.
                if (title.lastIndexOf(".") >= 0)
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
                    if (extSubtitle.startsWith("/"))
                        extSubtitle = extSubtitle.substring(1);
                    // fetchFileUrl receives the path without its leading slash, and its result is
                    // the address requested by the HTTP GET below.
                    subtitlePath = fragment.fetchFileUrl(extSubtitle);
                    try {
                        URL url = new URL(subtitlePath);
                        org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
                        org.apache.http.params.HttpParams params = client.getParams();
                        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(params, 2000);
                        org.apache.http.params.HttpConnectionParams.setSoTimeout(params, 2000);
                        org.apache.http.client.methods.HttpGet findSubtitle = new org.apache.http.client.methods.HttpGet(url.toString());
                        org.apache.http.HttpResponse subtitleCxt = client.execute(findSubtitle);
                        // Only a 200 response is copied, in 1024-byte chunks, to a "subtitle-"
                        // temp file in the cache directory that is marked for deletion on VM exit.
                        // The nested finally closes the output stream even when closing the input
                        // throws.
                        if (subtitleCxt.getStatusLine().getStatusCode() == 200) {
                            File subtitle = File.createTempFile("subtitle-", "." + fragment.currentPath, AppContext.getContext().getCacheDir());
                            subtitle.deleteOnExit();

                            InputStream is = subtitleCxt.getEntity().getContent();
                            OutputStream output = null;
                            try {
                                output = new FileOutputStream(subtitle);
                                byte[] buffer = new byte[1024];
                                int read;
                                while ((read = is.read(buffer)) != -1) {
                                    output.write(buffer, 0, read);
                                }
                                output.flush();
                            } finally {
                                try {
                                    is.close();
                                } finally {
                                    if (output != null)
                                        output.close();
                                }
                            }
                            // subtitlePath switches to the local file only after both streams are
                            // closed. A non-200 status or an exception leaves it as the fetched
                            // URL.
                            subtitlePath = subtitle.getAbsolutePath();
                        }
                    } catch (Exception e) {
                    }
                }

                if (fullPath.startsWith("/"))
                    fullPath = fullPath.substring(1);

                // An exception from fetchFileUrl or startPlayerIntent is dropped by the outer
                // catch, and nothing plays.
                String contextPath = fragment.fetchFileUrl(fullPath);
                fragment.startPlayerIntent(contextPath, subtitlePath);
            } catch (Exception e) {

            }
        }
    }
}
