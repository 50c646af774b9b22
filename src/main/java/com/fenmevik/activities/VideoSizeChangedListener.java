/*
 * Reacts to video size reports from the hardware player, where a real size just reapplies the
 * display rate. A zero width or height leads to a choice: the display rate is reapplied when
 * failHW ends up true. Otherwise a toast is shown and prepareGLPlayer(1) is called.
 */
package com.fenmevik.activities;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.Logger;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    final GPlayerActivity activity;

    VideoSizeChangedListener(GPlayerActivity gPlayerActivity) {
        this.activity = gPlayerActivity;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.debug("JAVA:GPlayerActivity", "H/W LISTENER __ mpVideoSizeChanged :: Width = " + width + ", Height = " + height);
        if (width == 0 || height == 0) {
            boolean failHW = false;
            // failHW can turn true only when getUseOutCodec returns 0. It is then true if the
            // media info or its codec names are missing, or if any codec name is unknown, ac3,
            // eac3, dca, dts or truehd. Codecs h264 and aac, for example, leave it false and lead
            // to the toast.
            if (PlayerSettings.getUseOutCodec(this.activity.getBaseContext()) == 0) {
                MediaInfo info = this.activity.getMediaInfo();
                if (info == null || info.getCodecNames() == null) {
                    failHW = true;
                } else {
                    int index = 0;
                    while (index < info.getCodecNames().length) {
                        String codecName = info.getCodecNames()[index].toLowerCase();
                        if ("unknown".equalsIgnoreCase(codecName) || "ac3".equalsIgnoreCase(codecName) || "eac3".equalsIgnoreCase(codecName) || "dca".equalsIgnoreCase(codecName) || "dts".equalsIgnoreCase(codecName) || "truehd".equalsIgnoreCase(codecName)) {
                            failHW = true;
                            break;
                        } else {
                            index++;
                        }
                    }
                }
            }
            if (failHW) {
                this.activity.changeDisplayRate();
                return;
            }
            Toast.makeText(this.activity, StringResourceIds.toast_not_support_hw_decoder, 1).show();
            this.activity.prepareGLPlayer(1);
            return;
        }
        this.activity.changeDisplayRate();
    }
}
