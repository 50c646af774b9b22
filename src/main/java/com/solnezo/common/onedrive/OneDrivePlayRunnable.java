/*
 * Starts playback of a OneDrive video URL with an optional subtitle URL. When the built-in codec
 * setting is 0, it first probes the media's codec names and may post a toast about unsupported
 * audio. It then launches the player activity for a result, with the URL as data and the subtitle
 * as an extra.
 */
package com.solnezo.common.onedrive;

import android.content.Intent;
import android.net.Uri;

import com.solnezo.common.player.PageType;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.gomplayer.StringResourceIds;

class OneDrivePlayRunnable implements Runnable {
    final OneDriveListFragment fragment;

    private final String url;
    private final String subtitleUrl;

    OneDrivePlayRunnable(OneDriveListFragment fragment, String url, String subtitleUrl) {
        this.fragment = fragment;

        this.url = url;
        this.subtitleUrl = subtitleUrl;
    }

    @Override
    public void run() {
        boolean support_dtsac3 = false;
        // Probing only happens with setting value 0, so other values skip both the media lookup
        // and the toast.
        if (PlayerSettings.getUseOutCodec(fragment.context) == 0) {
            MediaInfo mMediaInfo = GPlayerActivity.getMediaInfo(fragment.context, url);
            try {
                if (mMediaInfo != null && mMediaInfo.getCodecNames() != null) {
                    for (String codecName : mMediaInfo.getCodecNames()) {
                        // Any one matching name, compared case-insensitively, sets the flag and
                        // stops the scan. "unknown" counts as a match as well.
                        if ("unknown".equalsIgnoreCase(codecName) || "ac3".equalsIgnoreCase(codecName) ||
                                "eac3".equalsIgnoreCase(codecName) || "dca".equalsIgnoreCase(codecName) ||
                                "dts".equalsIgnoreCase(codecName) || "truehd".equalsIgnoreCase(codecName)) {
                            support_dtsac3 = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while reading codec names counts as no match, so playback still
                // proceeds.
                support_dtsac3 = false;
            }

            if (support_dtsac3)
            {
                // The toast is posted as message 410 through the fragment's handler, and only
                // while the notification setting is on.
                if (PlayerSettings.isDisplayNotiDtsac3(fragment.context)) {
                    fragment.handler.sendEmptyMessage(410);
                }
            }
        }

        Intent intent = new Intent("com.fenmevik.gomplayer.PLAY_VIDEO");
        // SINGLE_TOP reuses a player already on top instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.putExtra("single_run", false);
        intent.putExtra("intent_call_fragment", 7);
        // The subtitle extra is keyed by a string resource, not a literal, so the player must read
        // the same key.
        intent.putExtra(fragment.getString(StringResourceIds.KEY_SUBTITLE_PATH), subtitleUrl);
        // The player page code is the request code for the result returned to the fragment.
        fragment.startActivityForResult(intent, PageType.player.getCode());
    }
}
