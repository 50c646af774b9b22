/*
 * Handles MediaPlayer errors for GPlayerActivity by turning gestures off and, for unknown or
 * server-died errors, choosing how to end playback. If media info with codec names exists and
 * getUseOutCodec is 0, the first listed audio codec found brings up a confirm dialog. Otherwise
 * finishTask is posted to close the player. Without media info, a toast is shown and
 * finishProcess2 runs with closeRequested set.
 */
package com.fenmevik.activities;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.Logger;

class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener
{
    final GPlayerActivity activity;

    MediaPlayerErrorListener(GPlayerActivity ctx)
    {
        activity = ctx;
    }

    @Override
    public boolean onError(MediaPlayer mp, int whatError, int extra)
    {
        // Returning false for other error codes leaves MediaPlayer to its default handling, which
        // calls the completion listener.
        boolean result = false;
        Logger.error("JAVA:GPlayerActivity", "H/W LISTENER __ mpError :: whatError = " + whatError + ", extra = " + extra);
        // Gestures stay off for every error code; MediaPlayerPreparedListener turns them back on
        // after a later successful prepare.
        activity.gestureEnabled = false;

        if (whatError == MediaPlayer.MEDIA_ERROR_UNKNOWN ||
                whatError == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
        {
            result = true;
            final MediaInfo mediaInfo = activity.getMediaInfo();
            if (mediaInfo != null && mediaInfo.getCodecNames() != null)
            {
                if (PlayerSettings.getUseOutCodec(activity) == 0)
                {
                    for (int index = 0; index < mediaInfo.getCodecNames().length; ++index)
                    {
                        final String audioCodec = mediaInfo.getCodecNames()[index];
                        Logger.debug("JAVA:GPlayerActivity", "H/W LISTENER __ mpError :: getAudioCodecName = " + audioCodec);
                        // The first matching name wins and ends the scan; the comparison ignores
                        // case, so "AC3" also matches.
                        if ("unknown".equalsIgnoreCase(audioCodec)
                                || "ac3".equalsIgnoreCase(audioCodec) || "eac3".equalsIgnoreCase(audioCodec)
                                || "dca".equalsIgnoreCase(audioCodec) || "dts".equalsIgnoreCase(audioCodec)
                                || "truehd".equalsIgnoreCase(audioCodec))
                        {
                            FragmentDialogConfirm.newInstance(activity.confirmDialogListener, 104, StringResourceIds.dialog_common_title, StringResourceIds.txt_not_support_codec, "", StringResourceIds.dialog_ok)
                                    .show(activity.getSupportFragmentManager(), "confirm_dlg");
                            return result;
                        }
                    }
                }
                Logger.debug("JAVA:GPlayerActivity", "H/W LISTENER __ mpError :: mChangePlayerHandler");
                // Posted on mainHandler with a 100 ms delay rather than run inline, so finishTask
                // runs after this callback has returned.
                activity.mainHandler.postDelayed(activity.finishTask, 100);
            }
            else
            {
                Toast.makeText(activity, activity.getString(StringResourceIds.txt_not_support_codec), Toast.LENGTH_LONG).show();
                // Set before finishProcess2 is called, so the flag is already true while that call
                // runs.
                activity.closeRequested = true;
                activity.finishProcess2();
            }
        }
        return result;
    }
}
