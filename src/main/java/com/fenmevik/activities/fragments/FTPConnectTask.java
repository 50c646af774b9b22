/*
 * Connects to an FTP site and lists one directory in the background, then shows the result in
 * GFTPListFragment. The client, currentPath and pathStack are static fields on ActivityFTP, so
 * connection and navigation state outlive each task. doInBackground reconnects when needed and
 * calls loadDirectory, which returns 200 after filling items or 420 on failure. onPostExecute
 * passes that code to showResult on the UI thread, which either shows the code-102 retry dialog or
 * fills the list.
 */
package com.fenmevik.activities.fragments;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.AppConstants;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.activities.ActivityFTP;
import com.fenmevik.common.data.FTPSiteData;
import com.fenmevik.gomplayer.StringResourceIds;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.IOException;
import java.util.ArrayList;

class FTPConnectTask extends AsyncTask<String, Integer, Integer> {
    final GFTPListFragment fragment;
    private final int timeout;
    private ArrayList<FTPFile> items;
    private FTPSiteData siteData;

    public FTPConnectTask(GFTPListFragment fragment, FTPSiteData siteData) {
        super();
        this.fragment = fragment;
        // The same value goes to setConnectTimeout() before connecting and to setSoTimeout() after login.
        timeout = 10000;

        // The list is cleared when the task is built, before execute, so old entries disappear
        // while the load runs.
        fragment.listView.clear();
        this.siteData = siteData;
    }

    /**
     * Only dir[0] is read, as the target path.
     */
    protected Integer loadDirectory(String... dir) {
        try {
            // If getStatus() throws, the old client is dropped and a new one connected. If that also
            // fails, dir[0] is pushed on pathStack and 420 is returned.
            ActivityFTP.ftpClient.getStatus();
        } catch (IOException e) {
            e.printStackTrace();

            try {
                try {

                    if (ActivityFTP.ftpClient != null)
                        ActivityFTP.ftpClient.disconnect();

                } catch (Exception ioe) {

                } finally {
                    connectClient();
                }
            } catch (IOException ex) {
                ActivityFTP.pathStack.push(dir[0]);
                return 420;
            }
        }

        try {
            // 디렉토리 유지하기 위해
            String path;
            // A null or empty dir falls back to ftpClient.printWorkingDirectory().
            if (dir[0] != null && !"".equals(dir[0])) {
                path = dir[0];
            } else {
                path = ActivityFTP.ftpClient.printWorkingDirectory();
            }

            // A failed changeWorkingDirectory(path) returns 420 without changing currentPath or pathStack.
            if (!ActivityFTP.ftpClient.changeWorkingDirectory(path)) {
                System.out.println(ActivityFTP.ftpClient.getReplyString());
                return 420;
            }

            FTPFile[] subFiles = ActivityFTP.ftpClient.listFiles();

            ArrayList<FTPFile> resultList = new ArrayList<FTPFile>();

            // Directories are always kept. A file is kept only when the text after its last dot
            // matches a VIDEO_EXTENSIONS or SUBTITLE_EXTENSIONS entry, ignoring case, so
            // "Clip.Part1.MKV" is tested as "MKV". Entries that are neither file nor directory,
            // such as links, are dropped.
            for (FTPFile aFile : subFiles) {
                if (aFile != null) {
                    if (aFile.isDirectory() == true)
                        resultList.add(aFile);
                    else {
                        if (aFile.isFile()) {
                            boolean isVideo = false;
                            String title = aFile.getName();
                            String[] o = title.split("\\.");

                            for (int j = 0; j < AppConstants.VIDEO_EXTENSIONS.length; j++) {
                                if (o[o.length - 1].equalsIgnoreCase(AppConstants.VIDEO_EXTENSIONS[j])) {
                                    resultList.add(aFile);
                                    isVideo = true;
                                    break;
                                }
                            }

                            // The subtitle list is checked only when no video extension matched,
                            // so each file is added at most once.
                            if (isVideo == false) {
                                for (int j = 0; j < AppConstants.SUBTITLE_EXTENSIONS.length; j++) {
                                    if (o[o.length - 1].equalsIgnoreCase(AppConstants.SUBTITLE_EXTENSIONS[j])) {
                                        resultList.add(aFile);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The filtered list passes through fragment.sortFoldersFirst and is kept in items for
            // showResult. items stays null when this method returns before reaching this point.
            items = fragment.sortFoldersFirst(resultList);
            // currentPath and pathStack change only when printWorkingDirectory() differs from currentPath, so
            // reloading the same folder pushes nothing.
            if (!TextUtils.isEmpty(ActivityFTP.currentPath)) {
                if (!ActivityFTP.currentPath.equals(ActivityFTP.ftpClient.printWorkingDirectory())) {
                    ActivityFTP.currentPath = ActivityFTP.ftpClient.printWorkingDirectory();
                    ActivityFTP.pathStack.push(ActivityFTP.currentPath);
                }
            } else {
                // With no currentPath yet, as after code 101 in ConfirmDialogCallback sets it to
                // null, the server's working directory becomes the first path and is pushed.
                ActivityFTP.currentPath = ActivityFTP.ftpClient.printWorkingDirectory();
                ActivityFTP.pathStack.push(ActivityFTP.currentPath);
            }
        } catch (IOException ex) {
            // An IOException while listing or reading the working directory pushes dir[0], which
            // may be null or empty, and reports 420.
            ActivityFTP.pathStack.push(dir[0]);
            return 420;
        }

        return 200;
    }

    /**
     * Replaces ActivityFTP.ftpClient with a new client before connecting, so a failed connect
     * still leaves a fresh, unconnected client there. Both callers ignore the return value; only a
     * thrown IOException changes their flow.
     */
    private int connectClient() throws IOException {
        ActivityFTP.ftpClient = new FTPClient();
        // The control encoding, taken from siteData.getHomePath(), and the connect timeout are set
        // before connect() so that they apply to this connection.
        ActivityFTP.ftpClient.setControlEncoding(siteData.getHomePath());
        ActivityFTP.ftpClient.setConnectTimeout(timeout);
        ActivityFTP.ftpClient.connect(siteData.getHost(), siteData.getPort());

        // A timeout setting of 1 selects enterLocalActiveMode(); any other value selects enterLocalPassiveMode().
        if (siteData.getTimeout() == 1) {
            ActivityFTP.ftpClient.enterLocalActiveMode();
        } else
            ActivityFTP.ftpClient.enterLocalPassiveMode();

        boolean loggedin = ActivityFTP.ftpClient.login(siteData.getUsername(), siteData.getPassword());
        // A failed login returns 420 without throwing. setSoTimeout(timeout) is applied only after a
        // successful login.
        if (loggedin == false) {
            return 420;
        } else {
            ActivityFTP.ftpClient.setSoTimeout(timeout);
        }
        return 200;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Connects a new client when none exists or isAvailable() returns false. An IOException is dropped
        // here and shows up as 420 when loading.
        if (ActivityFTP.ftpClient == null || !ActivityFTP.ftpClient.isAvailable()) {
            try {
                connectClient();
            } catch (IOException e) {
            }
        }
        return loadDirectory(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

    protected void showResult(Integer result) {
        // pathText shows currentPath on both outcomes. Because the 420 paths never change
        // currentPath, a failure leaves the previous folder shown.
        fragment.pathText.setText(ActivityFTP.currentPath);
        if (fragment.getActivity() != null) {
            ((AbBaseActivity) fragment.getActivity()).hideLoading();
        }
        if (result == 420) {
            // The retry dialog uses request code 102, which ConfirmDialogCallback maps to
            // reloading currentPath. It is skipped when the fragment is not visible.
            if (fragment.isVisible()) {
                FragmentDialogConfirm.newInstance(fragment.confirmDialogListener, 102,
                        StringResourceIds.dialog_common_title,
                        StringResourceIds.txt_ftp_404)
                        .show(fragment.getFragmentManager(), "confirm_dlg");
            }
        } else {
            // On success the current path is attached to the list view before the new items are
            // added, and the empty view shows whenever the list ends up with no entries.
            fragment.listView.setExtraString(ActivityFTP.currentPath);
            if (items != null)
                fragment.listView.addItems(items);

            if (fragment.listView.getCount() > 0) {
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.noFileView.setVisibility(View.GONE);
            } else {
                fragment.listView.setVisibility(View.GONE);
                fragment.noFileView.setVisibility(View.VISIBLE);
            }
        }
    }
}
