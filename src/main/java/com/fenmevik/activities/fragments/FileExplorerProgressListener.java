/*
 * On each progress report, clears the stored thumbnail for the reported id in the fragment's
 * database, then tells the adapter to redraw so rows reflect the cleared value.
 */
package com.fenmevik.activities.fragments;

import com.fenmevik.filelist.listener.ProgressListener;
import com.fenmevik.utils.DbUtil;

class FileExplorerProgressListener implements ProgressListener {
    final GFileExplorerFragment fragment;

    FileExplorerProgressListener(GFileExplorerFragment paramGFileExplorerFragment) {
        this.fragment = paramGFileExplorerFragment;
    }

    @Override
    public void onProgress(long paramLong) {
        DbUtil.updateThumbnailById(this.fragment.database, paramLong, "");
        this.fragment.adapter.notifyDataSetChanged();
    }
}
