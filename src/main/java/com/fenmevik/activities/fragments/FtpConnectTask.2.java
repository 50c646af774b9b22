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
class FtpConnectTask extends AsyncTask<String, Integer, Integer> {
    private final int timeoutMs; // 10 sec
    private FTPSiteData siteData;
    final GFTPLoginFragment fragment;

    public FtpConnectTask(GFTPLoginFragment paramGFTPLoginFragment, FTPSiteData paramFTPSiteData) {
        this.fragment = paramGFTPLoginFragment;
        this.timeoutMs = 10000;
        this.siteData = paramFTPSiteData;
        // This runs inside the constructor, on the thread that creates the task, and only when
        // there is no client or d() returns false. An IOException here is ignored and login()
        // proceeds.
        if ((ActivityFTP.ftpClient == null) || (!ActivityFTP.ftpClient.d())) {
            try {
                connect();
            } catch (IOException localIOException) {
            }
        }
    }

    /**
     * Reads paramVarArgs[0], so execute() must be given at least one argument; null is allowed.
     */
    protected Integer login(String... paramVarArgs) {
        try {
            ActivityFTP.ftpClient.aw();
        } catch (IOException e) {
            // If aw() throws, the client is passed to b() and then rebuilt by connect() in
            // finally. Only a failing rebuild ends with 420.
            try {
                e.printStackTrace();
                try {
                    if (ActivityFTP.ftpClient != null) {
                        ActivityFTP.ftpClient.b();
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
            // A null or empty first argument falls back to the path from ao().
            if ((paramVarArgs[0] != null) && (!"".equals(paramVarArgs[0]))) {
                str = paramVarArgs[0];
            } else {
                str = ActivityFTP.ftpClient.ao();
            }
            if (!ActivityFTP.ftpClient.D(str)) {
                System.out.println(ActivityFTP.ftpClient.D());
                return 420;
            }
        } catch (IOException e) {
            return 420;
        }

        return 200;
    }

    /**
     * The home-path value is applied with b() before connecting, and timeoutMs (10000) is set
     * before and after login.
     */
    private int connect() throws IOException {
        ActivityFTP.ftpClient = new org.apache.a.a.g.c();
        ActivityFTP.ftpClient.b(this.siteData.getHomePath());
        ActivityFTP.ftpClient.f(this.timeoutMs);
        ActivityFTP.ftpClient.a(this.siteData.getHost(), this.siteData.getPort());
        if (this.siteData.getTimeout() == 1) {
            ActivityFTP.ftpClient.aa();
        } else {
            ActivityFTP.ftpClient.ab();
        }
        if (!ActivityFTP.ftpClient.f(this.siteData.getUsername(), this.siteData.getPassword())) {
            return 420;
        } else {
            ActivityFTP.ftpClient.c(this.timeoutMs);
            return 200;
        }
    }

    protected void onConnectResult(Integer resultCode) {
        // Any code other than 420 counts as success.
        if (resultCode == 420) {
            if (fragment.q() != null) {
                ((AbBaseActivity) fragment.q()).hideLoading();
            }

            FragmentDialogConfirm.newInstance(fragment.confirmListener, 101,
                    StringResourceIds.dialog_common_title,
                    StringResourceIds.txt_ftp_connect_retry).a(fragment.s(), "confirm_dlg");

        } else {
            // A successful login persists every connection field, including the active-mode flag
            // read from getTimeout().
            PlayerSettings.setFtpSiteUrl(fragment.q(), siteData.getHost());
            PlayerSettings.setFtpSitePort(fragment.q(), siteData.getPort());
            PlayerSettings.setFtpActiveMode(fragment.q(), siteData.getTimeout());
            PlayerSettings.setFtpId(fragment.q(), siteData.getUsername());
            PlayerSettings.setFtpPw(fragment.q(), siteData.getPassword());
            PlayerSettings.setFtpEncodingIndex(fragment.q(), siteData.getConnectionType());
            PlayerSettings.setFtpStatus(fragment.q(), 1);

            // A known host or a site that already has a title goes straight to fragment 1.
            // Otherwise the user is asked for a title (dialog 200).
            if ((GlobalDataStore.getInstance(fragment.context).containsFtpSite(siteData.getHost()))
                    || ((siteData.getPath() != null) && (siteData.getPath().length() > 0))) {

                if (fragment.q() instanceof ActivityFTP) {
                    ((ActivityFTP) fragment.q()).connectResult = 200;
                    ((ActivityFTP) fragment.q()).showFragment(1);
                }
            } else {
                fragment.showCreateDialog(siteData);
            }
        }

    }

    @Override
    protected Integer doInBackground(String... paramVarArgs) {
        return login(paramVarArgs);
    }

    @Override
    protected void onPostExecute(Integer paramInteger) {
        onConnectResult(paramInteger);
    }
}
