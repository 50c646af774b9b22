/*
 * Decides what a tap on a transfer list row does, based on the tapped item's state. Cancelled,
 * failed or out-of-storage items are requested again. Active items open a cancel confirmation that
 * uses code 102, the tag DIALOG_CONFIRM_TRANSFER_CANCEL and the item as payload, which is the same
 * tag and code TransferDialogCallback reads. Completed non-subtitle files play from their local
 * path after an existence check and an optional codec warning, and items needing authorization are
 * requested again or trigger a broadcast.
 */
package com.fenmevik.activities.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.GomBridgeApi;

import java.io.File;

class TransferItemClickListener implements AdapterView.OnItemClickListener {

    final GTransferListFragment fragment;

    TransferItemClickListener(final GTransferListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v,
                            final int position, final long itemId) {
        // The switch calls getState() on the item directly, so getItemAt must return non-null for
        // every clickable position.
        final TransferItem item = fragment.adapter.getItemAt(position);

        switch (item.getState()) {
            case CANCEL:
            case ERROR:
            case NOT_ENOUGH_STORAGE:
                fragment.requestTransfer(item);
                break;
            case WAIT:
            case START:
            case TRANSFER:
                final FragmentDialogConfirm confirmNotExist = FragmentDialogConfirm
                        .newInstance(fragment.confirmDialogListener, 102,
                                StringResourceIds.dialog_common_title,
                                StringResourceIds.txt_transfer_cancel);
                // The item travels as the dialog payload, so whoever handles the confirmation can
                // cancel exactly this item without keeping its own reference.
                confirmNotExist.setPayload(item);
                confirmNotExist.show(fragment.getFragmentManager(),
                        "DIALOG_CONFIRM_TRANSFER_CANCEL");
                break;
            case COMPLETE:
                final String file = item.getFileName();
                // A completed subtitle file goes straight to the break with no action; only other
                // completed files are played.
                if (!CommonUtil.isSubtitleFile(fragment.context, file)) {
                    // Downloads are looked up by file name under the default storage path, and
                    // uploads at their source path. Example: a DOWNLOAD of movie.mp4 with storage
                    // path /sdcard/Video resolves to /sdcard/Video/movie.mp4.
                    final String localPath = item
                            .getTransferType() == TransferType.DOWNLOAD ? CommonUtil.getDefaultStoragePath(fragment.context)
                            + "/" + item.getFileName()
                            : item.getSourcePath();

                    Logger.warn("======================================",
                            "onPlayVideo : path : " + localPath);
                    final File f = new File(localPath);
                    // A missing file shows a notice dialog with code 103 and leaves the switch
                    // before any playback starts.
                    if (!f.exists()) {
                        final FragmentDialogConfirm confirm = FragmentDialogConfirm
                                .newInstance(fragment.confirmDialogListener,
                                        103,
                                        StringResourceIds.dialog_common_title,
                                        StringResourceIds.txt_transfer_no_exist,
                                        0, StringResourceIds.dialog_ok);
                        confirm.show(fragment.getFragmentManager(),
                                "DIALOG_CONFIRM_FILE_NO_EXIST");
                        break;
                    }

                    final int useOutCodec = PlayerSettings
                            .getUseOutCodec(fragment.context);
                    final boolean displayNotiDtsAc3 = PlayerSettings
                            .isDisplayNotiDtsac3(fragment.context);
                    // The codec check and its database lookup run only when useOutCodec is 0 and
                    // the notification setting is on. Any other combination skips both.
                    if (useOutCodec == 0 && displayNotiDtsAc3) {
                        // Warn when an audio stream uses an AC3/DTS-family or unknown codec
                        boolean hasAudioCodec = false;
                        final VideoFileInfo videofileinfo = DbUtil
                                .getFileWithCodecsByPath(
                                        fragment.database, localPath);
                        // A file with no database record, or with no audio stream list, gets no
                        // warning and still plays.
                        if (videofileinfo != null
                                && videofileinfo.getAudioStreams() != null) {
                            // Names compare case-insensitively, so "AC3" also matches. The loop
                            // stops at the first matching stream, so at most one toast is shown
                            // even when several streams match.
                            for (final CodecInfo audiocodec : videofileinfo
                                    .getAudioStreams()) {
                                final String codecName = audiocodec
                                        .getCodecName();
                                if (!"unknown".equalsIgnoreCase(codecName)
                                        && !"ac3".equalsIgnoreCase(codecName)
                                        && !"eac3".equalsIgnoreCase(codecName)
                                        && !"dca".equalsIgnoreCase(codecName)
                                        && !"dts".equalsIgnoreCase(codecName)
                                        && !"truehd"
                                        .equalsIgnoreCase(codecName)) {
                                    continue;
                                }
                                hasAudioCodec = true;
                                break;
                            }
                            if (hasAudioCodec) {
                                Toast.makeText(fragment.context,
                                        StringResourceIds.toast_not_support_ac3_dts,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Playback starts whether or not the toast was shown; the warning never blocks
                    // it.
                    fragment.startPlayer(localPath);
                }
                break;
            case NEED_AUTH:
                final String path = GomBridgeApi.buildAuthQuery();
                // A non-empty query from buildAuthQuery sends the item through requestTransfer
                // again. A null or empty query instead broadcasts the Need_Auth_Gombridge action
                // with the external storage directory as its data URI.
                if (path != null && path.length() > 0) {
                    fragment.requestTransfer(item);
                } else {
                    final Uri uri = Uri.fromFile(Environment
                            .getExternalStorageDirectory());

                    final Intent auth = new Intent(
                            "com.fenmevik.transfer.Need_Auth_Gombridge", uri);
                    fragment.context.sendBroadcast(auth);
                }
                break;
            default:
                break;
        }
    }

}
