/*
 * Applies an audio track picked in a chooser dialog to the media-info screen. The chosen list
 * position is mapped to a codec index and saved for the file's path through DbUtil. The activity
 * reloads its media info only when that save reports success.
 */
package com.fenmevik.activities;

import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

class MediaInfoAudioTrackCallback extends SubtitleDownloadListener {
    final GMediaInfoActivity activity;

    MediaInfoAudioTrackCallback(GMediaInfoActivity mediaInfoActivity) {
        this.activity = mediaInfoActivity;
    }

    @Override
    protected void onSubtitleChosen(int index, int position) {
        int currentIndex = this.activity.mediaInfo.getSelectAudioStreamIndex();
        Logger.info("JAVA:GMediaInfoActivity", String.format("Current AudioStreamIndex %d", currentIndex) + ":" + position);
        // position indexes the audio stream list and must be within its bounds; the value stored
        // is the stream's codec index, not the position.
        int newAudioStreamIndex = ((CodecInfo) this.activity.mediaInfo.getAudioStreams().get(position)).getCodecIndex();
        Logger.info("JAVA:GMediaInfoActivity", String.format("Selected AudioStreamIndex %d", newAudioStreamIndex) + ":" + position);
        // Picking the track already selected writes nothing; e.g. current 1 and codec index 3
        // stores 3, and a return of 0 only logs a warning without reloading.
        if (newAudioStreamIndex != currentIndex) {
            int retval = DbUtil.setAudioCodecIndexByPath(this.activity.database, this.activity.filePath, newAudioStreamIndex);
            Logger.info("JAVA:GMediaInfoActivity", String.format("updateSelectAudioTrackIndex return %d", retval));
            if (retval > 0) {
                this.activity.loadMediaInfo();
            } else {
                Logger.warn("JAVA:GMediaInfoActivity", "updateSelectAudioTrackIndex is failed");
            }
        }
    }
}
