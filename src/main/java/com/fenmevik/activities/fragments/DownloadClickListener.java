/*
 * Starts a single download when a row's download button is tapped. The clicked view's tag must
 * hold the row position as an Integer, which is used to fetch the FTPFile from fragment.listView.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import org.apache.commons.net.ftp.FTPFile;

import java.util.ArrayList;

class DownloadClickListener implements View.OnClickListener {
    final GFTPListFragment fragment;

    DownloadClickListener(GFTPListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int curIndex = (Integer) v.getTag();
        FTPFile curItem = (FTPFile) fragment.listView.getItemAtPosition(curIndex);
        ArrayList<FTPFile> items = new ArrayList<FTPFile>();
        items.add(curItem);
        fragment.requestDownload(items);
    }
}
