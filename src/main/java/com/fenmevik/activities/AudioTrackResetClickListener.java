/*
 * Resets audio to its defaults. It selects the file's first audio stream in the database, zeroes
 * the sync offset, and switches the player to that stream when it was not already selected. The
 * database write comes first, and the row count it returns decides whether the label and player
 * are switched.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

class AudioTrackResetClickListener implements View.OnClickListener {
    final GPlayerActivity activity;
    private final EditText inputText;
    private final TextView trackText;

    AudioTrackResetClickListener(GPlayerActivity gPlayerActivity, EditText editText, TextView txtTrack) {
        this.activity = gPlayerActivity;
        this.inputText = editText;
        this.trackText = txtTrack;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.glPlayer != null) {
            VideoFileInfo fileInfo = DbUtil.getFileWithCodecsByPath(this.activity.database, this.activity.getFilePath());
            int selectedCodecIndex = fileInfo.getSelectAudioStreamIndex();
            // get(0) requires at least one audio stream in the record.
            int firstCodecIndex = ((CodecInfo) fileInfo.getAudioStreams().get(0)).getCodecIndex();
            int result = DbUtil.setAudioCodecIndexByPath(this.activity.database, this.activity.getFilePath(), firstCodecIndex);
            Logger.info("JAVA:GPlayerActivity", String.format("updateSelectAudioTrackIndex return %d", result));
            // Sync is reset, saved and pushed to the native side only when it is non-zero, so a
            // repeated tap leaves the settings untouched.
            if (this.activity.audioSync != 0.0d) {
                this.activity.audioSync = 0.0d;
                this.activity.saveSubtitleSettingsSafe();
                GPlayerActivity.nativechangeAudioSync(this.activity.audioSync);
                String strSync = String.format("%.1f", this.activity.audioSync);
                this.inputText.setText(strSync);
            }
            // The switch is skipped when the first stream is already the saved selection.
            // Otherwise it needs a positive count from the update, and a zero or negative count
            // only logs a warning.
            if (firstCodecIndex != selectedCodecIndex) {
                if (result > 0) {
                    this.trackText.setText(String.format("Audio Stream %d", 0));
                    this.activity.glPlayer.setAudioStream(firstCodecIndex);
                    return;
                }
                Logger.warn("JAVA:GPlayerActivity", "updateSelectAudioTrackIndex is failed");
            }
        }
    }
}
