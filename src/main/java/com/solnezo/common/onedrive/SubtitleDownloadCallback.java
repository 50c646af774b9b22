/*
 * This is the listener for the subtitle download. Completion and failure both lead to play, which
 * hands the fragment's handler a 460 message carrying an Intent with videoUrl and subtitleUrl.
 */
package com.solnezo.common.onedrive;

import android.content.Intent;
import android.os.Message;

import com.microsoft.live.LiveDownloadOperation;
import com.microsoft.live.LiveDownloadOperationListener;
import com.microsoft.live.LiveOperationException;

import java.io.File;

/**
 * Ends the subtitle download started before playback: either way the video plays (460, after 100
 * ms), with the downloaded subtitle's path or, when the download failed, an empty one.
 */
class SubtitleDownloadCallback implements LiveDownloadOperationListener {
    final OneDriveListFragment fragment;
    private final String videoUrl;
    /**
     * The file the download writes; its absolute path becomes subtitleUrl.
     */
    private final File file;

    SubtitleDownloadCallback(OneDriveListFragment fragment, String videoUrl, File file) {
        this.fragment = fragment;
        this.videoUrl = videoUrl;
        this.file = file;
    }

    @Override
    public void onDownloadCompleted(LiveDownloadOperation operation) {
        play(file.getAbsolutePath());
    }

    @Override
    public void onDownloadFailed(LiveOperationException exception, LiveDownloadOperation operation) {
        OneDriveListFragment.logDebug("onDownloadFailed __ " + exception.getMessage());
        // An empty string, not null, tells the player there is no subtitle.
        play("");
    }

    /**
     * Progress is ignored; only the end of the download matters.
     */
    @Override
    public void onDownloadProgress(int totalBytes, int bytesRemaining, LiveDownloadOperation operation) {
    }

    private void play(String subtitleUrl) {
        Message msg = new Message();
        msg.what = 460;
        Intent intent = new Intent();
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("subtitleUrl", subtitleUrl);
        msg.obj = intent;
        // Sent through the fragment's handler, so playback starts on that handler's thread.
        fragment.handler.sendMessageDelayed(msg, 100L);
    }
}
