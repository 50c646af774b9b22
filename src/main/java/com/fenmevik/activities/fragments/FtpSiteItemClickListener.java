package com.fenmevik.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.fenmevik.activities.ActivityFTP;
import com.fenmevik.common.data.FTPSiteData;

import java.io.IOException;

/**
 * Connects to a saved site when its row is tapped.
 */
class FtpSiteItemClickListener implements AdapterView.OnItemClickListener {
    final GFTPLoginFragment fragment;

    FtpSiteItemClickListener(GFTPLoginFragment paramGFTPLoginFragment) {
        this.fragment = paramGFTPLoginFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        this.fragment.siteData = ((FTPSiteData) paramAdapterView.getItemAtPosition(paramInt));
        // Any existing client is dropped before reconnecting, and errors from disconnect() are ignored. The
        // field is always nulled, so connect() starts fresh.
        if ((ActivityFTP.ftpClient != null) && (ActivityFTP.ftpClient.isConnected())) {
            try {
                ActivityFTP.ftpClient.disconnect();
            } catch (IOException localIOException) {
            } finally {
                ActivityFTP.ftpClient = null;
            }
        }
        this.fragment.connect(null);
    }
}
