/*
 * Relays media-scan callbacks to the explorer fragment's main handler so the UI side can react:
 * each progress report posts an empty message 300, and completion posts message 4097 carrying
 * IsSetNormal=false.
 */
package com.fenmevik.activities.fragments;

import android.os.Bundle;
import android.os.Message;

import com.fenmevik.core.finder.ScanCallback;
import com.fenmevik.utils.Logger;

class FileExplorerMediaListener implements ScanCallback {
    final GFileExplorerFragment fragment;

    FileExplorerMediaListener(GFileExplorerFragment paramGFileExplorerFragment) {
        this.fragment = paramGFileExplorerFragment;
    }

    @Override
    public void onProgress(long paramLong) {
        Logger.debug("SCAN", "------ 하나 발견 ");
        this.fragment.mainHandler.sendEmptyMessage(300);
    }

    @Override
    public void onComplete() {
        Logger.debug("SCAN", "------ 미디어 스캔 완료.... ");
        // obtainMessage takes a pooled Message already aimed at mainHandler, so only the code and
        // the Bundle need setting before sending.
        Message localMessage = this.fragment.mainHandler.obtainMessage();
        localMessage.what = 4097;
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("IsSetNormal", false);
        localMessage.setData(localBundle);
        this.fragment.mainHandler.sendMessage(localMessage);
    }
}
