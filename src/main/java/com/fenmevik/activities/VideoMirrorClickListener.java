/*
 * Toggles video mirroring. With the GL player, the file's stored orientation is read from the
 * database and flipped between ROTATION_00 and ROTATION_00_MIRROR. The result is shown on the
 * label, written back and applied. With MediaPlayer, a toast is shown when the codec check fails.
 * Otherwise a confirm dialog offering the change is shown and playback is paused.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.filelist.dao.RotationType;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.DbUtil;

class VideoMirrorClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final TextView label;

    VideoMirrorClickListener(GPlayerActivity ctx, TextView text)
    {
        activity = ctx;
        label = text;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.glPlayer != null)
        {
            // The orientation is stored per file path, so each file keeps its own mirror setting.
            RotationType type = RotationType.fromIndex(DbUtil.getOrientationByPath(activity.database, activity.getFilePath()));
            String text = "";
            // Orientations other than the three cases listed fall through with an empty label and
            // an unchanged type, so the same degrees are written back.
            switch (type)
            {
                case ROTATION_00:
                case ROTATION_DEFAULT:
                    text = activity.getString(StringResourceIds.txt_video_mirror_on);
                    type = RotationType.ROTATION_00_MIRROR;
                    break;
                case ROTATION_00_MIRROR:
                    text = activity.getString(StringResourceIds.txt_video_mirror_off);
                    type = RotationType.ROTATION_00;
                    break;
            }

            label.setText(text);
            DbUtil.setOrientationByPath(activity.database, activity.getFilePath(), type.getDegrees());
            activity.glPlayer.setOrientation(type.getDegrees());
        }
        else
        {
            boolean hwCodecNotSupported = false;
            final MediaInfo mediaInfo = activity.getMediaInfo();
            // Missing media info or codec names count as unsupported. The codec list checked is
            // the same one MediaPlayerErrorListener uses.
            if (mediaInfo != null && mediaInfo.getCodecNames() != null)
            {
                // When getUseOutCodec is not 0, the codec scan is skipped and the confirm dialog
                // is shown.
                if (PlayerSettings.getUseOutCodec(activity.getBaseContext()) == 0)
                {
                    for (int index = 0; index < mediaInfo.getCodecNames().length; ++index)
                    {
                        final String audioCodec = mediaInfo.getCodecNames()[index].toLowerCase();
                        if ("unknown".equalsIgnoreCase(audioCodec)
                                || "ac3".equalsIgnoreCase(audioCodec) || "eac3".equalsIgnoreCase(audioCodec)
                                || "dca".equalsIgnoreCase(audioCodec) || "dts".equalsIgnoreCase(audioCodec)
                                || "truehd".equalsIgnoreCase(audioCodec))
                        {
                            hwCodecNotSupported = true;
                            break;
                        }
                    }
                }
            }
            else
                hwCodecNotSupported = true;

            if (hwCodecNotSupported)
                Toast.makeText(activity, StringResourceIds.toast_not_support_mirror, Toast.LENGTH_SHORT).show();
            else
            {
                FragmentDialogConfirm.newInstance(activity.confirmDialogListener
                        , 105, StringResourceIds.dialog_common_title
                        , StringResourceIds.dialog_not_support_hw_mode
                        , StringResourceIds.dialog_cancel, StringResourceIds.dialog_btn_change)
                        .show(activity.getSupportFragmentManager(), "confirm_dlg");

                // The playing state is read before pausing, because isPlaying reports false once
                // the player is paused.
                activity.mWasPlaying = activity.mediaPlayer.isPlaying();
                if (activity.mWasPlaying)
                    activity.mediaPlayer.pause();
            }
        }
    }

}
