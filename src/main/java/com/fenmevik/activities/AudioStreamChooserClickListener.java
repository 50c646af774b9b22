/*
 * Builds a single-choice list of the file's audio streams and shows it as a chooser dialog when
 * the anchor text view is tapped. The stream list and the saved selection come from the database
 * record for the current file path. The dialog reports back through the activity's chooser
 * listener, and the anchor view travels with it as its extra.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.TextView;

import com.solnezo.common.dialog.FragmentDialogChooser;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.DbUtil;

class AudioStreamChooserClickListener implements View.OnClickListener {
    final GPlayerActivity activity;
    private final TextView anchorView;

    AudioStreamChooserClickListener(GPlayerActivity gPlayerActivity, TextView textView) {
        this.activity = gPlayerActivity;
        this.anchorView = textView;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the GL player exists.
        if (this.activity.glPlayer != null) {
            VideoFileInfo fileInfo = DbUtil.getFileWithCodecsByPath(this.activity.database, this.activity.getFilePath());
            int selectedCodecIndex = fileInfo.getSelectAudioStreamIndex();
            int trackCount = fileInfo.getAudioStreams().size();
            // A saved index of zero or less counts as no choice, so the selection falls back to
            // the first stream's codec index.
            if (selectedCodecIndex <= 0) {
                selectedCodecIndex = ((CodecInfo) fileInfo.getAudioStreams().get(0)).getCodecIndex();
            }
            int selectedIndex = -1;
            String[] labels = new String[trackCount];
            // Labels are positional, so the third stream shows as "Audio Stream 2" whatever its
            // codec index. The row whose codec index matches becomes preselected, and if none
            // matches, -1 is passed.
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.format("Audio Stream %d", i);
                if (((CodecInfo) fileInfo.getAudioStreams().get(i)).getCodecIndex() == selectedCodecIndex) {
                    selectedIndex = i;
                }
            }
            FragmentDialogChooser chooser = FragmentDialogChooser.newInstance(this.activity.mChooserListener, 204, this.activity.getString(StringResourceIds.TITLE_AUDIO_SELECT), labels, selectedIndex, 1, true);
            chooser.setExtra(this.anchorView);
            chooser.show(this.activity.getSupportFragmentManager(), "DIALOG_CHOOSER_AUDIO_STREAM");
        }
    }
}
