package com.fenmevik.activities.fragments;

import android.os.AsyncTask;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.activities.ActivityFTP;
import com.fenmevik.common.data.FTPSiteData;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.gomplayer.StringResourceIds;

import java.io.IOException;

/**
 * Connects and logs in off the UI thread. It yields only 200 (success) or 420 (failure).
 */
class FtpLoginTask extends AsyncTask<String, Integer, Integer> {
    private final int timeoutMs; // 10 sec
    private FTPSiteData siteData;
    final GFTPLoginFragment fragment;

    public FtpLoginTask(GFTPLoginFragment paramGFTPLoginFragment, FTPSiteData paramFTPSiteData) {
        this.fragment = paramGFTPLoginFragment;
        this.timeoutMs = 10000;
        this.siteData = paramFTPSiteData;
    }

    /**
     * Reads paramVarArgs[0], so execute() must be given at least one argument; null is allowed.
     */
    protected Integer login(String... paramVarArgs) {
        try {
            ActivityFTP.ftpClient.getStatus();
        } catch (IOException e) {
            // If getStatus() throws, the client is passed to disconnect() and then rebuilt by connect() in
            // finally. Only a failing rebuild ends with 420.
            try {
                e.printStackTrace();
                try {
                    if (ActivityFTP.ftpClient != null) {
                        ActivityFTP.ftpClient.disconnect();
                    }
                } catch (Exception localException) {
                } finally {
                    connect();
                }
            } catch (IOException localIOException2) {
                return 420;
            }
        }

        try {
            String str;
            // A null or empty first argument falls back to the path from printWorkingDirectory().
            if ((paramVarArgs[0] != null) && (!"".equals(paramVarArgs[0]))) {
                str = paramVarArgs[0];
            } else {
                str = ActivityFTP.ftpClient.printWorkingDirectory();
            }
            if (!ActivityFTP.ftpClient.changeWorkingDirectory(str)) {
                System.out.println(ActivityFTP.ftpClient.getReplyString());
                return 420;
            }
        } catch (IOException e) {
            return 420;
        }

        return 200;
    }

    /**
     * The home-path value is applied with setControlEncoding() before connecting, and timeoutMs (10000) is set
     * before and after login.
     */
    private int connect() throws IOException {
        ActivityFTP.ftpClient = new org.apache.commons.net.ftp.FTPClient();
        ActivityFTP.ftpClient.setControlEncoding(this.siteData.getHomePath());
        ActivityFTP.ftpClient.setConnectTimeout(this.timeoutMs);
        ActivityFTP.ftpClient.connect(this.siteData.getHost(), this.siteData.getPort());
        if (this.siteData.getTimeout() == 1) {
            ActivityFTP.ftpClient.enterLocalActiveMode();
        } else {
            ActivityFTP.ftpClient.enterLocalPassiveMode();
        }
        if (!ActivityFTP.ftpClient.login(this.siteData.getUsername(), this.siteData.getPassword())) {
            return 420;
        } else {
            ActivityFTP.ftpClient.setSoTimeout(this.timeoutMs);
            return 200;
        }
    }

    protected void onConnectResult(Integer resultCode) {
        // Any code other than 420 counts as success.
        if (resultCode == 420) {
            if (fragment.getActivity() != null) {
                ((AbBaseActivity) fragment.getActivity()).hideLoading();

                FragmentDialogConfirm.newInstance(fragment.confirmListener, 101,
                        StringResourceIds.dialog_common_title,
                        StringResourceIds.txt_ftp_connect_retry).show(fragment.getFragmentManager(), "confirm_dlg");
            }

        } else {
            if (fragment.getActivity() == null) {
                return;
            }
            // A successful login persists every connection field, including the active-mode flag
            // read from getTimeout().
            PlayerSettings.setFtpSiteUrl(fragment.getActivity(), siteData.getHost());
            PlayerSettings.setFtpSitePort(fragment.getActivity(), siteData.getPort());
            PlayerSettings.setFtpActiveMode(fragment.getActivity(), siteData.getTimeout());
            PlayerSettings.setFtpId(fragment.getActivity(), siteData.getUsername());
            PlayerSettings.setFtpPw(fragment.getActivity(), siteData.getPassword());
            PlayerSettings.setFtpEncodingIndex(fragment.getActivity(), siteData.getConnectionType());
            PlayerSettings.setFtpStatus(fragment.getActivity(), 1);

            // A known host or a site that already has a title goes straight to fragment 1.
            // Otherwise the user is asked for a title (dialog 200).
            if ((GlobalDataStore.getInstance(fragment.context).containsFtpSite(siteData.getHost()))
                    || ((siteData.getPath() != null) && (siteData.getPath().length() > 0))) {

                if (fragment.getActivity() instanceof ActivityFTP) {
                    ((ActivityFTP) fragment.getActivity()).pollInterval = 200;
                    ((ActivityFTP) fragment.getActivity()).showFragment(1);
                }
            } else {
                fragment.showCreateDialog(siteData);
            }
        }

    }

    @Override
    protected Integer doInBackground(String... paramVarArgs) {
        // This runs on the background thread before login(), and only when
        // there is no client or isAvailable() returns false. An IOException here is ignored and login()
        // proceeds.
        if ((ActivityFTP.ftpClient == null) || (!ActivityFTP.ftpClient.isAvailable())) {
            try {
                connect();
            } catch (IOException localIOException) {
            }
        }
        return login(paramVarArgs);
    }

    @Override
    protected void onPostExecute(Integer paramInteger) {
        onConnectResult(paramInteger);
    }
}
