/*
 * Receives file-finder callbacks for the explorer list: each found file is only logged, and the
 * finish callback tells the fragment's handlers to update. On finish, message 4097 with
 * IsSetNormal=false is queued before empty message 4098 on mainHandler, so that handler receives
 * them in that order; loadingHandler then gets 4102 only if it is set.
 */
package com.fenmevik.activities.fragments;

import android.os.Bundle;
import android.os.Message;

import com.fenmevik.core.finder.FileFinderListener;
import com.fenmevik.utils.Logger;

import java.io.File;

class FileExplorerScanListener implements FileFinderListener {
    final GFileExplorerFragment fragment;

    FileExplorerScanListener(GFileExplorerFragment paramGFileExplorerFragment) {
        this.fragment = paramGFileExplorerFragment;
    }

    @Override
    public void onFileFound(File paramFile, int paramInt) {
        // A null file is logged with an empty name instead of throwing.
        Logger.debug("SCAN", "------ 리스트 스캔중 .... : " + (paramFile != null ? paramFile.getName() : ""));
    }

    @Override
    public void onFinished() {
        Logger.debug("SCAN", "------ 리스트 스캔 완료.... ");
        Message localMessage = this.fragment.mainHandler.obtainMessage();
        localMessage.what = 4097;
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("IsSetNormal", false);
        localMessage.setData(localBundle);
        this.fragment.mainHandler.sendMessage(localMessage);
        this.fragment.mainHandler.sendEmptyMessage(4098);
        if (this.fragment.loadingHandler != null) {
            this.fragment.loadingHandler.sendEmptyMessage(4102);
        }
    }
}
